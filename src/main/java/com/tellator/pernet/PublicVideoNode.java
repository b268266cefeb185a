package com.tellator.pernet;

/**
 * String-only record of one tree item: its name, class, slot, MAC, snap, serial, link id, web and
 * wap URLs, and online and activation values. The class is compared with CAMERA or GROUP to choose
 * how an item is shown. Every field starts as an empty string.
 */
public class PublicVideoNode {
	/**
	 * Matched case-insensitively against ItemClass by PublicVideoGroupAdapter.
	 */
	public static final String CAMERA = "Camera";
	public static final String GROUP = "Group";
	private String ItemName = "";
	private String ItemClass = ""; // item class, such as group or camera
	private String Slot = "";
	private String Mac = "";
	private String Snap = "";
	private String SN = "";
	private String LinkId = "";
	private String WebUrl = "";
	private String WapUrl = "";
	/**
	 * PublicVideoGroupAdapter treats only "1" as online for camera items.
	 */
	private String Online = "";
	private String Activite = "";
	
	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public String getItemClass() {
		return ItemClass;
	}

	public void setItemClass(String itemClass) {
		ItemClass = itemClass;
	}

	public String getLinkId() {
		return LinkId;
	}

	public void setLinkId(String linkId) {
		LinkId = linkId;
	}

	public String getSlot() {
		return Slot;
	}

	public void setSlot(String slot) {
		Slot = slot;
	}

	public String getMac() {
		return Mac;
	}

	public void setMac(String mac) {
		Mac = mac;
	}

	public String getSnap() {
		return Snap;
	}

	public void setSnap(String snap) {
		Snap = snap;
	}

	public String getSN() {
		return SN;
	}

	public void setSN(String sN) {
		SN = sN;
	}

	public String getWebUrl() {
		return WebUrl;
	}

	public void setWebUrl(String webUrl) {
		WebUrl = webUrl;
	}

	public String getWapUrl() {
		return WapUrl;
	}

	public void setWapUrl(String wapUrl) {
		WapUrl = wapUrl;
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
}
