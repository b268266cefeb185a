package com.tellator.pernet;

/**
 * Session data from a login reply: the token, the heartbeat interval in seconds and the new token.
 */
public class HeartBeatInfo {
	private String Token = "";
	private int HearBeatInterval = 60;
	private String NewToken = "";

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getHearBeatInterval() {
		return HearBeatInterval;
	}

	public void setHearBeatInterval(int hearBeatInterval) {
		HearBeatInterval = hearBeatInterval;
	}

	public String getNewToken() {
		return NewToken;
	}

	public void setNewToken(String newToken) {
		NewToken = newToken;
	}
}
