/*
 * Parses a password reset reply with ResetPWHandler and returns the handler's MessageInfo
 * directly, keeping nothing between calls. Null input, or any failure while creating the parser or
 * parsing, returns null, so callers must check for it.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SaxResetPWParser {
    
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
       		ResetPWHandler myHandler = new ResetPWHandler();
       		parser.parse(Utils.String2InputStream(result), myHandler);
       		return myHandler.getReturnedMessageInfo();
   		} catch (Exception e) {
   			// falls through to null
   		}
   	 }
   	     
		return null;
    
  } 
}
