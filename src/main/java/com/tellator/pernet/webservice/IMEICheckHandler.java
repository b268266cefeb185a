package com.tellator.pernet.webservice;

import com.tellator.pernet.utils.Constant;

/**
 * Reads a mobile serial number check reply: Success is 1 or -10.
 */
public class IMEICheckHandler extends MessageHandler {

	public int getMessage() {
		try {
			return Integer.parseInt(getReturnedMessageInfo().getMessageID().trim());
		} catch (NumberFormatException e) {
			return Constant.CHECKIMEI_FAILED;
		}
	}
}
