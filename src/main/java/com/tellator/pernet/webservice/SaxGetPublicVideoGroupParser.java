/*
 * Parses a public video group reply with GetPublicVideoGroupNewHandler and keeps both the
 * MessageInfo and the PublicTreeVideoNode tree it produces. Null input or a failed parse leaves
 * whatever the constructor, the setter or an earlier parse stored there.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.PublicTreeVideoNode;
import com.tellator.pernet.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SaxGetPublicVideoGroupParser {

	public SaxGetPublicVideoGroupParser() {
		mMessageInfo = new MessageInfo();
	}
	
	private MessageInfo mMessageInfo = null;
	public MessageInfo getReturnedMessageInfo(){
		return mMessageInfo;
	}
	
	/**
	 * Null until a parse succeeds or the setter is called.
	 */
	private PublicTreeVideoNode mPublicTreeVideoNode = null;
	public PublicTreeVideoNode getmTreeVideoNode() {
		return mPublicTreeVideoNode;
	}
	public void setmTreeVideoNode(PublicTreeVideoNode publicTreeVideoNode) {
		this.mPublicTreeVideoNode = publicTreeVideoNode;
	}

	
    public void parse(String result){
    	Log.e("---Mila---", String.valueOf(result));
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
        		GetPublicVideoGroupNewHandler myHandler = new GetPublicVideoGroupNewHandler();
        		parser.parse(Utils.String2InputStream(result), myHandler);
        		mMessageInfo = myHandler.getReturnedMessageInfo();
        		// Both results are read only after parse returns, so a failing document leaves the
        		// earlier info and tree together unchanged.
        		mPublicTreeVideoNode = myHandler.getPublicVideoTree();
        	
    		} catch (Exception e) {
    			// on failure the previous results are kept
    		}
    	}
    }
    
}
