/*
 * Parses a heartbeat reply with SendHeartBeatHandler and returns the resulting MessageInfo, which
 * is also kept for the getter. Null input returns the held info unchanged, an empty one if nothing
 * has been parsed yet.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SaxHeartBeatParser {

	public SaxHeartBeatParser() {
		mMessageInfo = new MessageInfo();
	}
	
	private MessageInfo mMessageInfo = null;
	public MessageInfo getReturnedMessageInfo(){
		return mMessageInfo;
	}

	
    public MessageInfo parse(String result, String token){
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
        		SendHeartBeatHandler myHandler = new SendHeartBeatHandler();
        		parser.parse(Utils.String2InputStream(result), myHandler);
        		mMessageInfo = myHandler.getReturnedMessageInfo();
        		
        		return mMessageInfo;
    		} catch (Exception e) {
    			// Any failure marks the held info, which comes from the constructor or an earlier
    			// parse, with MessageID "-1" instead of throwing.
    			mMessageInfo.setMessageID("-1");
    			return mMessageInfo;
    		}
    	}
    	return mMessageInfo;
    }
    
}
