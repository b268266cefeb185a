package com.tellator.pernet;

/**
 * Mutable record of one camera's name, numeric and string ids, URL, MAC, online and activation
 * values, class and remote-control support. Every string field starts as an empty string, so
 * getters return null only if a setter was given null.
 */
public class CameraInfo {
	private String cameraName = "";
	private int id = 0;
	private String cameraId = "";
	private String Url = "";
	private String MacId = "";
	/**
	 * CameraAdapter treats only "1" as online.
	 */
	private String Online = "";
	private String Activite = "";
	private String cameraClass = "";
	private String isSupport = "";

	public String getCameraClass() {
		return cameraClass;
	}

	public void setCameraClass(String cameraClass) {
		this.cameraClass = cameraClass;
	}
	
	public String getCameraName() {
		return cameraName;
	}
	public void setCameraName(String cameraName) {
		this.cameraName = cameraName;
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
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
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
	/**
	 * Stores into isSupport; the accessor pair uses a different name from the field.
	 */
	public void setIsSupportRemoteControl(String IsSupport){
		isSupport = IsSupport;
	}
	public String getIsSupportRemoteControl(){
		return isSupport;
	}
}
