/*
 * Holds the data for one list entry: display name and class, a numeric and a string id, two
 * addresses, a MAC string, online and Activite strings, a remote-control flag, a found flag, a
 * Speciality string and live-schedule text. Every string starts as "" and found starts true, so a
 * node built with the empty constructor has no null fields until a caller passes one in.
 */
package com.tellator.pernet;

public class VideoNode {
	private String ItemName = "";//显示在分组列表的摄像机名字
	private String ItemClass = "";//摄像机层次 (显示在分组列表的摄像机层次)
	private int id = 0;//唯一标识一个摄像机
	/**
	 * A separate string id, independent of the numeric id field.
	 */
	private String cameraId = "";
	private String WebUrl = "";//摄像机地址
	private String WapUrl = "";//摄像机移动端IP
	private String MacId = "";//可能为空
	private String Online = "";//摄像机在线状态 "1"表示在线
	private String Activite = "";
	private String isSupportRemoteControl = "";//摄像机是否有转动云台能力标志，默认为""无数据显示
	private boolean isFound = true;//表示是否在点对点服务器中找到摄像机设备

	private String Speciality = "";
	/**
	 * Reachable only through setLiveSchedule; the full constructor leaves it empty.
	 */
	private String LiveSchedule = "";

	public VideoNode(){

	}

	/**
	 * Speciality and WapUrl come last, after isFound, so positional callers must keep that order;
	 * LiveSchedule is not a parameter, and null arguments are stored as given.
	 */
	public VideoNode(String itemName, String itemClass, int id, String cameraId, String webUrl, String macId, String online, String activite, String isSupportRemoteControl, boolean isFound, String Speciality , String WapUrl ) {
		ItemName = itemName;// 显示在分组列表的摄像机名字
		ItemClass = itemClass;// 摄像机层次 (显示在分组列表的摄像机层次)
		this.id = id;
		this.cameraId = cameraId;
		WebUrl = webUrl;// 摄像机地址
		MacId = macId;// 可能为空
		Online = online;// 摄像机在线状态 "1"表示在线
		Activite = activite;
		this.isSupportRemoteControl = isSupportRemoteControl;// 摄像机是否有转动云台能力标志
		this.isFound = isFound;// 表示是否在点对点服务器中找到摄像机设备
		this.Speciality = Speciality;
		this.WapUrl = WapUrl;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getSpeciality() {
		return Speciality;
	}

	public void setSpeciality(String Speciality) {
		this.Speciality = Speciality;
	}

	public String getItemClass() {
		return ItemClass;
	}

	public void setItemClass(String itemClass) {
		ItemClass = itemClass;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCameraId() {
		return cameraId;
	}

	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}

	public String getWebUrl() {
		return WebUrl;
	}

	public void setWebUrl(String webUrl) {
		WebUrl = webUrl;
	}

	public void setWapUrl(String strWapUrl) {
		WapUrl = strWapUrl;
	}
	public String getWapUrl() {
		return WapUrl;
	}
	public String getMacId() {
		return MacId;
	}

	public void setMacId(String macId) {
		MacId = macId;
	}

	/**
	 * Returned as the raw string; VideoGroupAdapter shows a camera as online only when this equals
	 * "1".
	 */
	public String getOnline() {
		return Online;
	}

	public void setOnline(String online) {
		Online = online;
	}

	public String getActivite() {
		return Activite;
	}

	public void setActivite(String activite) {
		Activite = activite;
	}

	public String getIsSupportRemoteControl() {
		return isSupportRemoteControl;
	}

	public void setIsSupportRemoteControl(String isSupportRemoteControl) {
		this.isSupportRemoteControl = isSupportRemoteControl;
	}

	public boolean isFound() {
		return isFound;
	}

	public void setFound(boolean isFound) {
		this.isFound = isFound;
	}

	public void setLiveSchedule(String strLiveSchedule)
	{
		LiveSchedule = strLiveSchedule;		
	}

	public String getLiveSchedule()
	{
		return LiveSchedule;
	}
}
