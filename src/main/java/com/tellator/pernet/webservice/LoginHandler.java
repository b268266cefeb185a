package com.tellator.pernet.webservice;

import com.tellator.pernet.HeartBeatInfo;

/**
 * Reads a login reply: the message, then Token, Interval (seconds) and NewToken into a
 * HeartBeatInfo.
 */
public class LoginHandler extends MessageHandler {
	private HeartBeatInfo hbi = new HeartBeatInfo();

	public HeartBeatInfo getHbi() {
		return hbi;
	}

	@Override
	protected void endValue(String localName, String result) {
		if (localName.equalsIgnoreCase("Token")) {
			hbi.setToken(result);
		} else if (localName.equalsIgnoreCase("Interval")) {
			hbi.setHearBeatInterval(Integer.parseInt(result.trim()));
		} else if (localName.equalsIgnoreCase("NewToken")) {
			hbi.setNewToken(result);
		}
	}
}
