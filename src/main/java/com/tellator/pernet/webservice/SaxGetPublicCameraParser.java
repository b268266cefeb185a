/*
 * Parses a public camera reply with GetPublicCameraGroupNewHandler, handing it the caller's
 * PublicVideoNode before parsing begins. Null input does nothing, and external entities are turned
 * off where the factory allows it. On success the held MessageInfo becomes the handler's; on any
 * failure the previous one stays, starting as an empty MessageInfo from the constructor.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.PublicVideoNode;
import com.tellator.pernet.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SaxGetPublicCameraParser {

	public SaxGetPublicCameraParser() {
		mMessageInfo = new MessageInfo();
	}
	
	private MessageInfo mMessageInfo = null;
	public MessageInfo getReturnedMessageInfo(){
		return mMessageInfo;
	}

	
    public void parse(PublicVideoNode pvn, String result){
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
        		GetPublicCameraGroupNewHandler myHandler = new GetPublicCameraGroupNewHandler();
        		myHandler.setmPublicVideoNode(pvn);
        		parser.parse(Utils.String2InputStream(result), myHandler);
        		mMessageInfo = myHandler.getReturnedMessageInfo();
        		
    		} catch (Exception e) {
    			// on failure the previous message info is kept
    		}
    	}
    }
    
}
