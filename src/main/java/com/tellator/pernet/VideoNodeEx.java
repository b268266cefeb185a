/*
 * Holds the same entry fields as VideoNode, with an int isDisableTime setting and a scheduleTime
 * string in place of the live-schedule text. TreeVideoExNode carries it as its payload. Its
 * twelve-argument constructor takes the same parameters in the same order as VideoNode's, so
 * entries can be built the same way for either tree.
 */
package com.tellator.pernet;

public class VideoNodeEx {
	private String ItemName = "";
	private String ItemClass = "";
	/**
	 * Numeric id, unrelated to the string cameraId; both default to empty values.
	 */
	private int id = 0;
	private String cameraId = "";
	private String WebUrl = "";
	private String WapUrl = "";//摄像机移动端IP
	private String MacId = "";
	/**
	 * Kept as a string, not a boolean; the tree node's own online flag is a separate value.
	 */
	private String Online = "";
	private String Activite = "";
	private String isSupportRemoteControl = "";
	private boolean isFound = true;
	/**
	 * Defaults to 0 and changes only through setIsDisableTime.
	 */
	private int isDisableTime = 0;
	private String scheduleTime = "";  //计划时间
	private String Speciality = "";


	public VideoNodeEx(){

	}

	/**
	 * Fills every field except isDisableTime and scheduleTime, which keep 0 and "" until their
	 * setters run; nulls passed in are stored as given.
	 */
	public VideoNodeEx(String itemName, String itemClass, int id, String cameraId, String webUrl, String macId, String online, String activite, String isSupportRemoteControl, boolean isFound , String Speciality ,String WapUrl) {
		ItemName = itemName;
		ItemClass = itemClass;
		this.id = id;
		this.cameraId = cameraId;
		WebUrl = webUrl;
		MacId = macId;
		Online = online;
		Activite = activite;
		this.isSupportRemoteControl = isSupportRemoteControl;
		this.isFound = isFound;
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

	/**
	 * Takes an int despite the parameter name and stores it unchanged.
	 */
	public void setIsDisableTime(int strisDisableTime)
	{
		isDisableTime = strisDisableTime;
	}
	public int getIsDisableTime()
	{
		return isDisableTime;
	}
	public void setScheduleTime(String strScheduleTime)
	{
		scheduleTime = strScheduleTime;
	}
	public String getScheduleTime()
	{
		return scheduleTime;
	}
	public boolean isFound() {
		return isFound;
	}

	public void setFound(boolean isFound) {
		this.isFound = isFound;
	}
}
