/*
 * Builds a tree of video nodes from a SAX stream of nested Item elements whose Class attribute is
 * group, district, application or camera, and fills a MessageInfo from the Success, Message and
 * Message_zh_cn texts. startDocument creates the text buffer, the MessageInfo and an empty root,
 * and points a cursor at the root. Each known Item start adds a child under the cursor and moves
 * the cursor onto it; its end moves the cursor back to the parent. Per-class counters of open
 * Items guard those upward moves, and boolean flags record which wrapper element is open, so that
 * a field's end tag knows where its text goes. Callers read the results through the getters once
 * parsing ends.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.TreeVideoNode;
import com.tellator.pernet.VideoNode;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetVideoGroupNewHandler extends DefaultHandler {
	/**
	 * Text of the current element; created in startDocument, cleared at every start tag and
	 * appended to by characters, so no callback may arrive before startDocument.
	 */
	private StringBuilder builder =null;
	
	private int message = -1;
	
	/**
	 * Set once any camera Item has started; from then on, Item endings are matched against the
	 * camera counter first.
	 */
	private boolean Element_Item_Camera = false;
	/**
	 * Counts of open Items for each class; an Item's end moves the cursor up only while its
	 * class's count is above zero.
	 */
	private int Item_Group = 0;
	private int Item_Application = 0;
	private int Item_District = 0;
	private int Item_Camera = 0;
	/** Open Items of no known class, which add no node, so their closing moves nowhere. */
	private int Item_Other = 0;
	/**
	 * Each flag is set at its element's start tag; the URL, Mac and Schedule endings read them to
	 * decide whether their text is stored and where.
	 */
	private boolean Element_Active = false;
	private boolean Element_Online = false;
	private boolean Element_WebUrl = false;
	private boolean Element_WapUrl = false;
	private boolean Element_URL = false;
	private boolean Element_Device = false;
	private boolean Element_Mac = false;
	private boolean Element_CameraID = false;
	private boolean Element_PTZSupport = false;
	private boolean Element_LiveSchedule = false;
	
	public GetVideoGroupNewHandler() {
	}
	
	/**
	 * Filled by the Success, Message and Message_zh_cn endings wherever they appear in the
	 * document.
	 */
	private MessageInfo mMessageInfo = null;
	/**
	 * Root of the built tree; top-level Items become its children.
	 */
	private TreeVideoNode mVideoTree = null;
	/**
	 * Cursor on the node of the innermost open Item; new Items attach under it.
	 */
	private TreeVideoNode mCurrentVideoNote=null;
	
	public MessageInfo getReturnedMessageInfo(){
		return mMessageInfo;
	}
	public int getMessage() {
		return message;
	}

	public TreeVideoNode getmVideoTree() {
		return mVideoTree;
	}
	/**
	 * A tree set here is replaced by a fresh root when the next document starts.
	 */
	public void setmVideoTree(TreeVideoNode mVideoTree) {
		this.mVideoTree = mVideoTree;
	}
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node over several calls, so text is appended rather than
		// assigned.
		builder.append(ch, start, length);
		
		
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Each end tag is logged at error level along with the buffered text.
		Log.e("--Mila s--", builder.toString());
		Log.e("---Mila e---", "</" + name+">");
		super.endElement(uri, localName, name);
		
		// The buffer is cleared at each start tag, so each branch reads only its element's text.
		if(localName.equalsIgnoreCase("Success")){
			String result = builder.toString();
			mMessageInfo.setMessageID(result);
		}
		else if(localName.equalsIgnoreCase("Message")){
			String result = builder.toString();
			mMessageInfo.setMessageDes(result);
		}
		else if(localName.equalsIgnoreCase("Message_zh_cn")){
			String result = builder.toString();
			mMessageInfo.setMessageDes_Ch(result);
		}
		else if(localName.equalsIgnoreCase("Item") && Item_Other > 0){
			// an Item of no known class added no node, so its closing moves nowhere
			Item_Other--;
		}
		else {
			//begin parse the element of Class.
			if(null != mCurrentVideoNote){
				// Field endings are handled only when the cursor carries its own VideoNode, and
				// each one except Item also needs that node's class to be camera.
				if(null != mCurrentVideoNote.getSelfVideoNode()){
					String itemType = mCurrentVideoNote.getSelfVideoNode().getItemClass();
					// Example: group A contains camera c1. Starting A sets Item_Group to 1 and the
					// cursor to A; starting c1 sets Item_Camera to 1 and the cursor to c1. Ending
					// c1 takes the camera branch, drops Item_Camera to 0 and returns to A. Ending
					// A fails the camera test because Item_Camera is 0, matches group, drops
					// Item_Group to 0 and returns to the root.
					if(localName.equalsIgnoreCase("Item")){
						// closing an item moves back up to its parent node
						if(Element_Item_Camera && Item_Camera>0){
							if(itemType.equalsIgnoreCase("camera")){
								Item_Camera--;
								mCurrentVideoNote = mCurrentVideoNote.getParentTreeVideoNode();
							}
						}
						else{
							if(itemType.equalsIgnoreCase("group")){
								if(Item_Group > 0){
									Item_Group--;
									mCurrentVideoNote = mCurrentVideoNote.getParentTreeVideoNode();
								}
							}
							else if(itemType.equalsIgnoreCase("application")){
								if(Item_Application > 0){
									Item_Application--;
									mCurrentVideoNote = mCurrentVideoNote.getParentTreeVideoNode();
								}
							}
							else if(itemType.equalsIgnoreCase("district")){
								if(Item_District > 0){
									Item_District--;
									mCurrentVideoNote = mCurrentVideoNote.getParentTreeVideoNode();
								}
							}
						}
					}
					else if(localName.equalsIgnoreCase("Active")&&(itemType.equalsIgnoreCase("camera"))){
						String result = builder.toString();
						mCurrentVideoNote.getSelfVideoNode().setActivite(result);
						Element_Active = false;
					}
					else if(localName.equalsIgnoreCase("Online")&&(itemType.equalsIgnoreCase("camera"))){
						String result = builder.toString();
						mCurrentVideoNote.getSelfVideoNode().setOnline(result);
						Element_Online = false;
					}
					else if(localName.equalsIgnoreCase("WebUrl")&&(itemType.equalsIgnoreCase("camera"))){
						Element_WebUrl = false;
					}
					else if(localName.equalsIgnoreCase("WapUrl")&&(itemType.equalsIgnoreCase("camera"))){
						Element_WapUrl = false;
					}
					else if(localName.equalsIgnoreCase("URL")&&(itemType.equalsIgnoreCase("camera"))){
						// The wrapper that is open picks the field: for WebUrl, then URL, then
						// text, Element_WebUrl is still true when URL ends, so setWebUrl gets the
						// text.
						if(Element_WebUrl){
							String result = builder.toString();
							mCurrentVideoNote.getSelfVideoNode().setWebUrl(result);
						}
						else if(Element_WapUrl){
							String result = builder.toString();
							mCurrentVideoNote.getSelfVideoNode().setWapUrl(result);
						}
						Element_URL = false;
					}
					else if(localName.equalsIgnoreCase("Device")&&(itemType.equalsIgnoreCase("camera"))){
						Element_Device = false;
					}
					else if(localName.equalsIgnoreCase("Mac")&&(itemType.equalsIgnoreCase("camera"))){
						// A Mac is stored only when it is nested in Device, because Element_Device
						// stays true until Device ends.
						if(Element_Mac){
							if(Element_Device){
								String result = builder.toString();
								mCurrentVideoNote.getSelfVideoNode().setMacId(result);
								Element_Mac = false;
							}							
						}
					}
					else if(localName.equalsIgnoreCase("PTZSupport")&&(itemType.equalsIgnoreCase("camera"))){
						if(Element_PTZSupport){							
							String result = builder.toString();
							mCurrentVideoNote.getSelfVideoNode().setIsSupportRemoteControl(result);
							Element_PTZSupport = false;
							
						}
					}
					else if(localName.equalsIgnoreCase("Schedule")&&(itemType.equalsIgnoreCase("camera"))){
						// A Schedule is stored only inside a LiveSchedule; the flag is cleared
						// after the first Schedule, so a later one in the same LiveSchedule is not
						// stored.
						if(Element_LiveSchedule){							
							String result = builder.toString();
							mCurrentVideoNote.getSelfVideoNode().setLiveSchedule(result);
							Element_LiveSchedule = false;
							
						}
					}
					builder.setLength(0);
				}
				
			}

		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		
		mMessageInfo = new MessageInfo();
		mVideoTree = new TreeVideoNode();
		// The cursor starts on the root, so top-level Items attach to it.
		mCurrentVideoNote=mVideoTree;
		
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		Log.e("--Mila--", "<" + name + ">");
		// Earlier text is dropped, so each ending sees only the text since the latest start tag.
		builder.setLength(0);
		
		// An Item with no Class, or with an unknown one, adds no node and leaves the current node
		// unchanged; it is counted so that its closing tag leaves it unchanged too.
		if (localName.equalsIgnoreCase("Item")){		
			// A missing Class attribute gives null, which the null checks send to Item_Other; the
			// known classes are compared ignoring case.
			String ClassName = attributes.getValue("Class");
			if(ClassName != null && ClassName.equalsIgnoreCase("group")){
				
				Item_Group++;
				
				VideoNode videoNode = new VideoNode();
				videoNode.setItemName(attributes.getValue("Text"));
				videoNode.setSpeciality(attributes.getValue("Speciality"));
				videoNode.setItemClass(ClassName);
				
				TreeVideoNode treeVideoNode = new TreeVideoNode(videoNode);
				
				//	 add the new node to the current node.
				mCurrentVideoNote.addChildNode(treeVideoNode);
				
				//set the current node to the new node.
				TreeVideoNode parent=mCurrentVideoNote;
				mCurrentVideoNote = treeVideoNode;
				mCurrentVideoNote.setParentVideoNode(parent);
			}
			else if(ClassName != null && ClassName.equalsIgnoreCase("district")){
				
				Item_District++;
				
				VideoNode videoNode = new VideoNode();
				videoNode.setItemName(attributes.getValue("Text"));
				videoNode.setSpeciality(attributes.getValue("Speciality"));
				videoNode.setItemClass(ClassName);
				
				TreeVideoNode treeVideoNode = new TreeVideoNode(videoNode);
				
				//	 add the new node to the current node.
				mCurrentVideoNote.addChildNode(treeVideoNode);
				
				//set the current node to the new node.
				TreeVideoNode parent=mCurrentVideoNote;
				mCurrentVideoNote = treeVideoNode;
				mCurrentVideoNote.setParentVideoNode(parent);
			}
			else if(ClassName != null && ClassName.equalsIgnoreCase("application")){
				
				Item_Application++;
				
				VideoNode videoNode = new VideoNode();
				videoNode.setItemName(attributes.getValue("Text"));
				videoNode.setSpeciality(attributes.getValue("Speciality"));
				videoNode.setItemClass(ClassName);
				
				TreeVideoNode treeVideoNode = new TreeVideoNode(videoNode);
				
				//	 add the new node to the current node.
				mCurrentVideoNote.addChildNode(treeVideoNode);
				
				//set the current node to the new node.
				TreeVideoNode parent=mCurrentVideoNote;
				mCurrentVideoNote = treeVideoNode;
				mCurrentVideoNote.setParentVideoNode(parent);
			}
			else if(ClassName != null && ClassName.equalsIgnoreCase("camera")){
				Element_Item_Camera = true;
				Item_Camera++;
				
				VideoNode videoNode = new VideoNode();
				videoNode.setItemName(attributes.getValue("Text"));
				videoNode.setItemClass(ClassName);
				videoNode.setCameraId(attributes.getValue("CameraId"));
				videoNode.setSpeciality(attributes.getValue("Speciality"));
				if(null != attributes.getValue("Id")){
					// A non-numeric Id throws NumberFormatException, which ends the whole parse; a
					// missing Id leaves the node's id unset.
					int id = Integer.parseInt(attributes.getValue("Id"));
					videoNode.setId(id);
				}
			
				TreeVideoNode treeVideoNode = new TreeVideoNode(videoNode);
				
				//	 add the new node to the current node.
				mCurrentVideoNote.addChildNode(treeVideoNode);
				
				//set the current node to the new node.
				TreeVideoNode parent=mCurrentVideoNote;
				mCurrentVideoNote = treeVideoNode;
				mCurrentVideoNote.setParentVideoNode(parent);
			}
			else{
				Item_Other++;
			}
		}
		else if(localName.equalsIgnoreCase("Active")){
			Element_Active = true;
		}
		else if(localName.equalsIgnoreCase("Online")){
			Element_Online = true;
		}
		else if(localName.equalsIgnoreCase("WebUrl")){
			// The WebUrl and WapUrl flags stay set until their own end tags, so a URL inside
			// either one stores its text in the matching field.
			Element_WebUrl = true;
		}
		else if(localName.equalsIgnoreCase("URL")){
			Element_URL = true;
		}
		else if(localName.equalsIgnoreCase("Device")){
			Element_Device = true;
		}
		else if(localName.equalsIgnoreCase("Mac")){
			Element_Mac = true;
		}
		else if(localName.equalsIgnoreCase("PTZSupport")){
			Element_PTZSupport = true;
		}
		else if(localName.equalsIgnoreCase("WapUrl")){
			Element_WapUrl = true;
		}
		else if(localName.equalsIgnoreCase("LiveSchedule")){
			Element_LiveSchedule = true;
		}
		
	}
}
