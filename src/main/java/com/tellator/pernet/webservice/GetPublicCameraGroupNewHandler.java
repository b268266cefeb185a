/*
 * SAX handler that copies camera attributes into a single PublicVideoNode supplied by the caller.
 * For each Item element whose Class is camera, in any letter case, the Mac, Slot, LinkId, Snap,
 * WapUrl and WebUrl attributes that are present are written onto that node, and element text is
 * ignored.
 */
package com.tellator.pernet.webservice;

import static com.tellator.pernet.utils.Constant.LOGIN_FAILED;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.PublicVideoNode;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetPublicCameraGroupNewHandler extends DefaultHandler{
	
	private int message = LOGIN_FAILED; 
	
	private MessageInfo mMessageInfo = null;
	
	/**
	 * Must be set through setmPublicVideoNode before parsing; a camera Item reached while it is
	 * null throws NullPointerException.
	 */
	private PublicVideoNode mPublicVideoNode =null;

	public MessageInfo getReturnedMessageInfo() {
		return mMessageInfo;
	}

	public int getMessage() {
		return message;
	}

	public PublicVideoNode getPublicVideoNode() {
		return mPublicVideoNode;
	}

	public void setmPublicVideoNode(PublicVideoNode mPublicVideoNode) {
		this.mPublicVideoNode = mPublicVideoNode;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// Each parse starts with a new MessageInfo, so getReturnedMessageInfo returns the one from
		// the latest parse.
		mMessageInfo = new MessageInfo(); 
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if(localName.equalsIgnoreCase("Item")){
			String ClassName = attributes.getValue("Class");
			// Class is checked for null first because getValue returns null for an absent
			// attribute.
			if(ClassName != null && ClassName.equalsIgnoreCase("camera")){
			 
			// Only present attributes are written, so several camera Items merge onto the one
			// node. If Mac is on both and Slot only on the first, the node ends with the second
			// Mac and the first Slot.
			if(attributes.getValue("Mac") != null){
				mPublicVideoNode.setMac(attributes.getValue("Mac"));
			}
			if(attributes.getValue("Slot") != null){
				mPublicVideoNode.setSlot(attributes.getValue("Slot"));
			}
			if(attributes.getValue("LinkId") != null){
				mPublicVideoNode.setLinkId(attributes.getValue("LinkId"));
			}
			if(attributes.getValue("Snap") != null){
				mPublicVideoNode.setSnap(attributes.getValue("Snap"));
			}
			if(attributes.getValue("WapUrl") != null){
				mPublicVideoNode.setWapUrl(attributes.getValue("WapUrl"));
			}
			if(attributes.getValue("WebUrl") != null){
				mPublicVideoNode.setWebUrl(attributes.getValue("WebUrl"));
			}
		
			}
		}
	}

}
