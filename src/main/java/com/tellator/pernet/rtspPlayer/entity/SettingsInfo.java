package com.tellator.pernet.rtspPlayer.entity;

/**
 * Player settings kept in an xml file: the seconds value and the snapshot folder.
 */
public class SettingsInfo {
	private int Sec = 0;
	private String SnapshotPath = "";

	public int getSec() {
		return Sec;
	}

	public void setSec(int sec) {
		Sec = sec;
	}

	public String getSnapshotPath() {
		return SnapshotPath;
	}

	public void setSnapshotPath(String snapshotPath) {
		SnapshotPath = snapshotPath;
	}
}
