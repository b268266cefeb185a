/*
 * Parses a login reply with LoginExHandler and returns a MessageInfo that also carries the
 * handler's Hbi value; the same object is kept for the getter. Null input returns the held info
 * unchanged, an empty one if nothing has been parsed yet.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SaxLoginExParser {

	public SaxLoginExParser() {
		mMessageInfo = new MessageInfo();
	}
	
	private MessageInfo mMessageInfo = null;
	public MessageInfo getReturnedMessageInfo(){
		return mMessageInfo;
	}
   
    public MessageInfo parse(String result){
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
       		LoginExHandler myHandler = new LoginExHandler();
       		parser.parse(Utils.String2InputStream(result), myHandler);
       		mMessageInfo = myHandler.getReturnedMessageInfo();
       		// The handler's info may be null; only a non-null one gets the Hbi value, and a null
       		// one is returned as it is.
       		if(mMessageInfo != null){
       			mMessageInfo.setHbi(myHandler.getHbi());
       		}
       		
       		return mMessageInfo;
   		} catch (Exception e) {
   			// On failure the held MessageInfo, possibly from an earlier parse, gets MessageID
   			// "-1"; a new one is made when an earlier parse left none.
   			if (mMessageInfo == null) {
   				mMessageInfo = new MessageInfo();
   			}
   			mMessageInfo.setMessageID("-1");
   			return mMessageInfo;
   		}
   	 }
   	 return mMessageInfo;
   }
    
}
