/*
 * Parses a camera control reply with CameraControlHandler and keeps the MessageInfo it yields.
 * Null input does nothing. After a successful parse the getter returns the handler's info; after a
 * failure it returns the previous one, which starts as an empty MessageInfo from the constructor.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SaxCameraControlParser {

	public SaxCameraControlParser() {
		mMessageInfo = new MessageInfo();
	}
	
	private MessageInfo mMessageInfo = null;
	public MessageInfo getReturnedMessageInfo(){
		return mMessageInfo;
	}
  
    public void parse(String result){
   	 Log.e("---Mila---", String.valueOf(result));
   	 if(result != null){
   		SAXParserFactory factory = SAXParserFactory.newInstance();
   		try {
   			// Turning off external general and parameter entities stops the parser from loading
   			// outside content named in the reply; a factory that rejects a feature keeps its
   			// default for it.
   			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
   			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
   		} catch (Exception e) {
   			// feature not supported by this parser
   		}
       	try {
       		SAXParser parser = factory.newSAXParser();
       		CameraControlHandler myHandler = new CameraControlHandler();
       		parser.parse(Utils.String2InputStream(result), myHandler);
       		mMessageInfo = myHandler.getReturnedMessageInfo();
       		
   		} catch (Exception e) {
   			// on failure the previous message info is kept
   		}
   	 }
   }
    
}
