/*
 * Named group with a class string and a list of CameraInfo entries; both strings start empty and
 * the list starts as an empty ArrayList.
 */
package com.tellator.pernet;

import java.util.ArrayList;

public class VideoGroup {
	private String groupName = "";
	private String groupClass = "";
	private ArrayList<CameraInfo> videoList = new ArrayList<CameraInfo>();
	
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	public String getgroupClass() {
		return groupClass;
	}
	public void setgroupClass(String groupClass) {
		this.groupClass = groupClass;
	}
	public ArrayList<CameraInfo> getVideoList() {
		return videoList;
	}
	/**
	 * Replaces the list reference, so a null argument makes getVideoList return null.
	 */
	public void setVideoList(ArrayList<CameraInfo> videoList) {
		this.videoList = videoList;
	}
	

}
