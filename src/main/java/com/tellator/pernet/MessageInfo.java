package com.tellator.pernet;

/**
 * Holds a message id, two descriptions and an optional HeartBeatInfo. The id defaults to "0", both
 * descriptions to empty strings, and hbi to null, which getHbi returns until it is set.
 */
public class MessageInfo {
	private String MessageID = "0";
	private String MessageDes = "";
	private HeartBeatInfo hbi = null;
	private String MessageDes_Ch = "";
	public MessageInfo () {
		
	}
	
	/**
	 * Leaves MessageDes_Ch empty and hbi null.
	 */
	public MessageInfo (String messageID, String messageDes) {
		MessageID = messageID;
		MessageDes = messageDes;
	}

	public String getMessageID() {
		return MessageID;
	}

	public void setMessageID(String messageID) {
		MessageID = messageID;
	}

	public void setMessageDes(String messageDes) {
		MessageDes = messageDes;
	}

	public String getMessageDes() {
		return MessageDes;
	}

	public void setMessageDes_Ch(String messageDes_Ch) {
		MessageDes_Ch = messageDes_Ch;
	}

	public String getMessageDes_Ch() {
		return MessageDes_Ch;
	}

	public HeartBeatInfo getHbi() {
		return hbi;
	}

	public void setHbi(HeartBeatInfo hbi) {
		this.hbi = hbi;
	}

	
}
