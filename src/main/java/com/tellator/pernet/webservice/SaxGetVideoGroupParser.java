/*
 * Parses a video group reply with GetVideoGroupNewHandler and keeps the MessageInfo and the
 * TreeVideoNode root it builds. Null input does nothing, and external entities are turned off
 * where the factory allows it.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.TreeVideoNode;
import com.tellator.pernet.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SaxGetVideoGroupParser {

	public SaxGetVideoGroupParser() {
		mMessageInfo = new MessageInfo();
	}
	
	private MessageInfo mMessageInfo = null;
	public MessageInfo getReturnedMessageInfo(){
		return mMessageInfo;
	}
	
	/**
	 * Null until a parse succeeds or the setter is called.
	 */
	private TreeVideoNode mTreeVideoNode = null;
	public TreeVideoNode getmTreeVideoNode() {
		return mTreeVideoNode;
	}
	public void setmTreeVideoNode(TreeVideoNode mTreeVideoNode) {
		this.mTreeVideoNode = mTreeVideoNode;
	}

	
    public void parse(String result){
    	Log.e("---Mila parse---", String.valueOf(result));
    	if(result != null){
    		SAXParserFactory factory = SAXParserFactory.newInstance();
    		try {
    			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    		} catch (Exception e) {
    			// feature not supported by this parser
    		}
        	try {
        		SAXParser parser = factory.newSAXParser();
        		GetVideoGroupNewHandler myHandler = new GetVideoGroupNewHandler();
        		parser.parse(Utils.String2InputStream(result), myHandler);
        		mMessageInfo = myHandler.getReturnedMessageInfo();
        		// A failure, such as a non-numeric camera Id in the reply, throws before these
        		// assignments, so the earlier info and tree stay.
        		mTreeVideoNode = myHandler.getmVideoTree();
        	
    		} catch (Exception e) {
    			// on failure the previous results are kept
    		}
    	}
    }
    
}
