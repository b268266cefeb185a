/*
 * SAX handler that turns a nested Item listing into a tree of PublicTreeVideoNode under an empty
 * root. A cursor starts at the root; each group or camera Item adds a child under the cursor and
 * moves the cursor onto it. The Item's closing tag climbs back through the parent link, and
 * counters check that the tag closes an Item of the same kind. Success and Message text go into a
 * MessageInfo. startDocument must run first, since it creates the buffer, the tree and the
 * MessageInfo.
 */
package com.tellator.pernet.webservice;

import static com.tellator.pernet.utils.Constant.LOGIN_FAILED;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.PublicTreeVideoNode;
import com.tellator.pernet.PublicVideoNode;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetPublicVideoGroupNewHandler extends DefaultHandler{

	/**
	 * SAX may split one element's text over several characters calls, so the text is collected
	 * here from the element's start tag and read in endElement.
	 */
	private StringBuilder builder=null;
	 
	private int message = LOGIN_FAILED; 
	
	/**
	 * Set by the first camera Item and not cleared in this class, so Item_Camera is what matches
	 * camera closings.
	 */
	private boolean Element_Item_Camera = false;
	/**
	 * Counts of group and camera Items still open; a closing Item climbs only when the matching
	 * count is above zero.
	 */
	private int Item_Group = 0;
	private int Item_Camera = 0;
	/** Open Items of no known class, which add no node, so their closing moves nowhere. */
	private int Item_Other = 0;
	
	private MessageInfo mMessageInfo = null;
	
	private PublicTreeVideoNode mPublicVideoTree =null;
	/**
	 * The cursor: the innermost open group or camera node, or the root when none is open.
	 */
	private PublicTreeVideoNode mCurrentPublicVideoNote = null;

	public MessageInfo getReturnedMessageInfo() {
		return mMessageInfo;
	}

	public int getMessage() {
		return message;
	}

	public PublicTreeVideoNode getPublicVideoTree() {
		return mPublicVideoTree;
	}

	/**
	 * startDocument replaces the tree with a new root, so a tree set before parsing is not the one
	 * that gets filled.
	 */
	public void setmPublicVideoTree(PublicTreeVideoNode mPublicVideoTree) {
		this.mPublicVideoTree = mPublicVideoTree;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
		
	}
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Logs each element's collected text and its closing tag.
		Log.e("--Dana--", builder.toString());
		Log.e("--Dana--", "</"+name+">");
		super.endElement(uri, localName, name);
		
		// The Success and Message branches leave the buffer as it is; the next startElement clears
		// it.
		if (localName.equalsIgnoreCase("Success")) {
			 String result = builder.toString();
			 mMessageInfo.setMessageID(result);
		}else if(localName.equalsIgnoreCase("Message")){
			String result = builder.toString();
			mMessageInfo.setMessageDes(result);
		}else if(localName.equalsIgnoreCase("Item") && Item_Other > 0){
			// an Item of no known class added no node, so its closing moves nowhere
			Item_Other--;
		}else if(mCurrentPublicVideoNote != null && mCurrentPublicVideoNote.getSelfVideoNode() != null){
			String itemType = mCurrentPublicVideoNote.getSelfVideoNode().getItemClass();
			// Trace: a group start sets Item_Group to 1 and moves the cursor to the group. A
			// nested camera start sets Item_Camera to 1 and moves the cursor to the camera. The
			// camera end drops Item_Camera to 0 and returns to the group. The group end drops
			// Item_Group to 0 and returns to the root.
			if(localName.equalsIgnoreCase("Item")){
				// closing an item moves back up to its parent node
				if (Element_Item_Camera && (Item_Camera>0) && itemType.equalsIgnoreCase("camera")) {
					Item_Camera--;
					mCurrentPublicVideoNote = mCurrentPublicVideoNote.getParentTreeVideoNode();
				}else if(itemType.equalsIgnoreCase("group") && Item_Group>0){
					Item_Group --;
					mCurrentPublicVideoNote = mCurrentPublicVideoNote.getParentTreeVideoNode();
				}
			}
			// Only ends that reach this branch clear the buffer here; startElement clears it again
			// before each new element.
			builder.setLength(0);
			
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		builder = new StringBuilder();
		mMessageInfo = new MessageInfo(); 
		mPublicVideoTree = new PublicTreeVideoNode();
		// The cursor starts at the root, so top-level Items become the root's children.
		mCurrentPublicVideoNote = mPublicVideoTree;
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		Log.e("--Dana--", "<"+name+">");
		// Clearing at every start tag keeps a parent's text from running into a child element's
		// text.
		builder.setLength(0);
		if(localName.equalsIgnoreCase("Item")){
			String ClassName = attributes.getValue("Class");
			// An Item with no Class, or with a Class other than group or camera (in any letter
			// case), adds no node; it is counted so that its closing tag moves nowhere.
			if(ClassName != null && ClassName.equalsIgnoreCase("group")) {
				Item_Group++;
				PublicVideoNode mPublicVideoNode = new PublicVideoNode();
				mPublicVideoNode.setItemName(attributes.getValue("Text"));
				mPublicVideoNode.setItemClass(ClassName);
				PublicTreeVideoNode mSubPublicVideoNode = new PublicTreeVideoNode(mPublicVideoNode);
				// The child is linked both ways: it is added under the cursor, then given the old
				// cursor as its parent so endElement can climb back.
				mCurrentPublicVideoNote.addChildNode(mSubPublicVideoNode);
				PublicTreeVideoNode mParentPublicVideoNode = mCurrentPublicVideoNote;
				mCurrentPublicVideoNote = mSubPublicVideoNode;
				mCurrentPublicVideoNote.setParentVideoNode(mParentPublicVideoNode);
				
			}else if(ClassName != null && ClassName.equalsIgnoreCase("camera")){
			Element_Item_Camera = true;
			Item_Camera++;
			PublicVideoNode mPublicVideoNode = new PublicVideoNode();
			// getValue gives null for a missing Text, and that null is passed to setItemName; the
			// optional attributes below are set only when present.
			mPublicVideoNode.setItemName(attributes.getValue("Text"));
			mPublicVideoNode.setItemClass(ClassName);
			
			if(attributes.getValue("Mac") != null){
				mPublicVideoNode.setMac(attributes.getValue("Mac"));
			}
			if(attributes.getValue("Slot") != null){
				mPublicVideoNode.setSlot(attributes.getValue("Slot"));
			}
			if(attributes.getValue("LinkId") != null){
				mPublicVideoNode.setLinkId(attributes.getValue("LinkId"));
			}
			if(attributes.getValue("Online") != null){
				mPublicVideoNode.setOnline(attributes.getValue("Online"));
			}
			if(attributes.getValue("Snap") != null){
				mPublicVideoNode.setSnap(attributes.getValue("Snap"));
			}
			
			PublicTreeVideoNode mSubPublicVideoNode = new PublicTreeVideoNode(mPublicVideoNode);
			mCurrentPublicVideoNote.addChildNode(mSubPublicVideoNode);
			PublicTreeVideoNode mParentPublicVideoNode = mCurrentPublicVideoNote;
			mCurrentPublicVideoNote = mSubPublicVideoNode;
			mCurrentPublicVideoNote.setParentVideoNode(mParentPublicVideoNode);
			}else{
				Item_Other++;
			}
			
		}
		
	}

}
