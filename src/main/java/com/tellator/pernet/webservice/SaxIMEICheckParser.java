/*
 * Parses an IMEI check reply with IMEICheckHandler and returns the handler's code. Null input, or
 * any failure while creating the parser or parsing, returns Constant.CHECKIMEI_FAILED instead;
 * nothing is kept between calls.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.utils.Constant;
import com.tellator.pernet.utils.Utils;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SaxIMEICheckParser {
    
	public int parse(String result){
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
       		IMEICheckHandler myHandler = new IMEICheckHandler();
       		parser.parse(Utils.String2InputStream(result), myHandler);
       		return myHandler.getMessage();
   		} catch (Exception e) {
   			// falls through to the error code
   		}
   	 }
   	 return Constant.CHECKIMEI_FAILED;     
   }
    
}
