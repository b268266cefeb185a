/*
 * SAX handler that reads a two-level listing of group and camera Items into a list of VideoGroup,
 * each holding its CameraInfo list. It fills one current CameraInfo from a camera Item's
 * attributes and child elements. When that Item closes, the camera is appended to the pending
 * camera list and a fresh one is started. When a group Item closes, the pending list is handed to
 * the current group, the group is appended, and fresh group and list objects start. Success,
 * Message and Message_zh_cn text go into a MessageInfo.
 */
package com.tellator.pernet.webservice;

import static com.tellator.pernet.utils.Constant.LOGIN_FAILED;

import com.tellator.pernet.CameraInfo;
import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.VideoGroup;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetVideoGroupHandler extends DefaultHandler {
	
	private StringBuilder builder=null;
	 
	private int message = LOGIN_FAILED; 
	private ArrayList<VideoGroup> mVideoGroupList = null;
	private ArrayList<CameraInfo> mCameraInfoList = null;
	private VideoGroup mVideoGroup = null;
	private CameraInfo mCameraInfo = null;
	
	/**
	 * Of these flags, endElement tests only Element_Item_Camera, Element_Item_Group,
	 * Element_WebUrl and Element_Device; the others are not read.
	 */
	private boolean Element_Item_Group = false;
	private boolean Element_Item_Camera = false;
	private boolean Element_Active = false;
	private boolean Element_Online = false;
	private boolean Element_WebUrl = false;
	private boolean Element_URL = false;
	private boolean Element_Device = false;
	private boolean Element_Mac = false;
	private boolean Element_CameraID = false;
	
	private MessageInfo mMessageInfo = null;
	

	public MessageInfo getReturnedMessageInfo() {
		return mMessageInfo;
	}




	public int getMessage() {
		return message;
	}




	/**
	 * Holds the groups completed so far; it is null until startDocument runs.
	 */
	public ArrayList<VideoGroup> getReturnedVieoGroupList() {
		return mVideoGroupList;
	}




	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// Text may arrive in several chunks. It is joined here from the element's start and read
		// when the element ends.
		builder.append(ch, start, length);
		
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		
		 if (localName.equalsIgnoreCase("Success")) {
			 String result = builder.toString();
			 mMessageInfo.setMessageID(result);
		}else if(localName.equalsIgnoreCase("Message")){
			String result = builder.toString();
			mMessageInfo.setMessageDes(result);
			
		}else if(localName.equalsIgnoreCase("Message_zh_cn")){
			String result = builder.toString();
			mMessageInfo.setMessageDes_Ch(result);
			return;
			
		}else if(localName.equalsIgnoreCase("Item")){
			// Trace for a group A holding cameras c1 and c2: c1's end gives the list [c1] and a
			// fresh CameraInfo, and c2's end gives [c1, c2]. A's end, with the camera flag now
			// false, gives A that list and adds A to the result. Cameras are kept only when a
			// group Item ends after them.
			if (Element_Item_Camera) {
				mCameraInfoList.add(mCameraInfo);
				mCameraInfo = new CameraInfo();
				Element_Item_Camera = false;
			}else if(Element_Item_Camera == false && Element_Item_Group == true){
				mVideoGroup.setVideoList(mCameraInfoList);
				mVideoGroupList.add(mVideoGroup);
				mCameraInfoList = new ArrayList<CameraInfo>();
				mVideoGroup = new VideoGroup();
				Element_Item_Group = false;
			}
			
		}else if(localName.equalsIgnoreCase("Active")){
			
			String result = builder.toString();
			mCameraInfo.setActivite(result);
			Element_Active = false;
		}else if(localName.equalsIgnoreCase("Online")){
			String result = builder.toString();
			mCameraInfo.setOnline(result);
			Element_Online = false;
		}else if(localName.equalsIgnoreCase("WebUrl")){
			Element_WebUrl = false;
		}else if(localName.equalsIgnoreCase("URL")){
			// URL text is taken only inside WebUrl; Element_WebUrl drops at the WebUrl end tag, so
			// a URL element elsewhere is ignored.
			if (Element_WebUrl) {
				String result = builder.toString();
				mCameraInfo.setUrl(result);
				Element_URL = false;
			}
			
		}else if(localName.equalsIgnoreCase("Device")){
			Element_Device = false;
		}else if(localName.equalsIgnoreCase("Mac")){
			// Likewise, Mac text counts only inside Device.
			if(Element_Device){
				String result = builder.toString();
				mCameraInfo.setMacId(result);
				Element_Mac = false;							
			}
		}else if(localName.equalsIgnoreCase("PTZSupport")){
			String result = builder.toString();
			mCameraInfo.setIsSupportRemoteControl(result);
		}
		// Each end clears the buffer so the next element's text starts empty.
		builder.setLength(0);

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		mMessageInfo = new MessageInfo(); 
		mVideoGroupList = new ArrayList<VideoGroup>();
		mCameraInfoList = new ArrayList<CameraInfo>();
		// Fresh current objects for each parse; the group and camera objects are filled in place
		// until their Item closes.
		mVideoGroup = new VideoGroup();
		mCameraInfo = new CameraInfo();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		builder.setLength(0);
		if(localName.equalsIgnoreCase("Item")){
			String ClassName = attributes.getValue("Class");
			// Class is matched case-sensitively here, so Group or Camera adds nothing, while
			// endElement compares tag names ignoring case.
			if(ClassName != null && ClassName.equals("group")){
				 Element_Item_Group = true; 
				 mVideoGroup.setgroupClass(ClassName);
				 mVideoGroup.setGroupName(attributes.getValue("Text"));
			}else if(ClassName != null && ClassName.equals("camera")){
				Element_Item_Camera = true;
				mCameraInfo.setCameraClass(ClassName);
				mCameraInfo.setCameraName(attributes.getValue("Text"));
				mCameraInfo.setCameraId(attributes.getValue("CameraId"));
				int id;
				if(attributes.getValue("Id")!=null){
					// Integer.parseInt throws NumberFormatException for a non-numeric Id; it is
					// not caught here, so it ends the parse.
					id = Integer.parseInt(attributes.getValue("Id"));
					mCameraInfo.setId(id);
				}
				
			}

		}else if (localName.equalsIgnoreCase("Active")) {
			Element_Active = true;
		}else if (localName.equalsIgnoreCase("Online")) {
			Element_Online = true;
		}else if(localName.equalsIgnoreCase("WebUrl")){
			Element_WebUrl = true;
		}else if(localName.equalsIgnoreCase("URL")){
			Element_URL = true;
		}else if(localName.equalsIgnoreCase("Device")){
			Element_Device = true;
		}else if(localName.equalsIgnoreCase("Mac")){
			Element_Mac = true;
		}
			
	}

}
