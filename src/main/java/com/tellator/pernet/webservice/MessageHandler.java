package com.tellator.pernet.webservice;

import com.tellator.pernet.MessageInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for the portal's short replies: collects the Success, Message and Message_zh_cn
 * texts into a MessageInfo and hands every other element's text to endValue.
 */
class MessageHandler extends DefaultHandler {
	private StringBuilder builder = null;
	private MessageInfo mMessageInfo = null;

	public MessageInfo getReturnedMessageInfo() {
		return mMessageInfo;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		mMessageInfo = new MessageInfo();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		builder.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		String result = builder.toString();
		if (localName.equalsIgnoreCase("Success")) {
			mMessageInfo.setMessageID(result);
		} else if (localName.equalsIgnoreCase("Message")) {
			mMessageInfo.setMessageDes(result);
		} else if (localName.equalsIgnoreCase("Message_zh_cn")) {
			mMessageInfo.setMessageDes_Ch(result);
		} else {
			endValue(localName, result);
		}
		builder.setLength(0);
	}

	/** Text of an element other than the message ones. */
	protected void endValue(String localName, String result) {
	}
}
