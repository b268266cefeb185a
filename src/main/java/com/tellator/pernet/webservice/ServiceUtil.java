/*
 * Calls a remote SOAP 1.1 web service through ksoap2 for login, session heartbeat, device serial
 * checks, camera tree lists and camera control. Each public method builds a SoapObject request,
 * puts it in an envelope, posts it with HttpTransportSE to a URL made from a host name, and reads
 * a named property from the response body. That property is an XML string, which a dedicated SAX
 * parser class turns into a MessageInfo, an int, a boolean or a video tree. There are two
 * endpoints: webservice.php, with the urn:webservice namespace and one SOAP operation per task,
 * and s.php, whose single svrequest operation takes a msgtype and an XML svbody. No state is
 * shared between calls, apart from Constant.ServerURL, which some methods read while others take
 * the server as a parameter.
 */
package com.tellator.pernet.webservice;

import android.util.Log;

import com.tellator.pernet.MessageInfo;
import com.tellator.pernet.PublicTreeVideoNode;
import com.tellator.pernet.PublicVideoNode;
import com.tellator.pernet.TreeVideoExNode;
import com.tellator.pernet.TreeVideoNode;
import com.tellator.pernet.utils.Constant;

import java.net.UnknownHostException;
import java.security.MessageDigest;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ServiceUtil {

	/**
	 * Returns the lowercase hex MD5 digest of str, always 32 characters, or an empty string if the
	 * MD5 algorithm cannot be obtained; a null str throws when converted to a char array.
	 */
	public static String MD5(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		// Each char is narrowed to its low 8 bits, so ASCII text hashes exactly as its ASCII bytes
		// would.
		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];

		byte[] md5Bytes = md5.digest(byteArray);

		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xff turns a signed byte such as -1 into 255, giving "ff" instead of a
			// negative number.
			int val = ((int) md5Bytes[i]) & 0xff;
			// A value below 16 gives one hex digit, so a zero is prepended; for example 10 becomes
			// "0a", which keeps every byte at two characters.
			if (val < 16)
				hexValue.append("0");
			hexValue.append(Integer.toHexString(val));
		}

		return hexValue.toString();
	}

	// Escapes text placed inside the XML request body
	private static String escapeXml(String text) {
		// A null value becomes the literal text "null" inside the element rather than throwing.
		if (text == null)
			return "null";
		// The ampersand must be replaced first; otherwise the ampersands introduced by "&lt;" and
		// "&gt;" would be escaped again. For example, "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Sends the user name with the old and new passwords to the ResetPassword operation on
	 * Constant.ServerURL, and returns what SaxResetPWParser makes of the ResetPasswordReturn XML.
	 * It returns null when there is no response, the body is null, or anything throws.
	 */
	public static MessageInfo ChangePassWord(String userName,
			String OldPassword, String NewPassword) {
		MessageInfo msi = null;
		SoapObject request;
		try {
			String serviceUrl = "http://" + Constant.ServerURL
					+ "/webservice.php?wsdl";

			String methodName = "ResetPassword";

			request = new SoapObject("urn:webservice", methodName);
			request.addProperty("UserName", userName);
			request.addProperty("OldPassword", OldPassword);
			request.addProperty("NewPassword", NewPassword);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			String xml = "";

			// The SOAP action names the same operation as the request's method name; the two are
			// kept paired in every call below.
			ht.call("urn:webservice/ResetPassword", envelope);

			if (envelope.getResponse() != null) {
				SoapObject soapObject = (SoapObject) envelope.bodyIn;
				if (soapObject != null) {
					SaxResetPWParser sRPW = new SaxResetPWParser();
					xml = soapObject.getProperty("ResetPasswordReturn").toString();
					msi = sRPW.parse(xml);

				}
			}
		} catch (Exception e) {
		}
		return msi;

	}

	/**
	 * Always returns a MessageInfo, unlike ChangePassWord. Message ID "-1" means the response body
	 * was missing, and "-2" means any exception. If getResponse is null, the blank MessageInfo
	 * created at the start is returned unchanged.
	 */
	public static MessageInfo LoginTellator(String account, String pw,
			String serverURL, String IMEI) {
		SoapObject request;
		MessageInfo msi = new MessageInfo();

		try {
			String serviceUrl = "http://" + serverURL + "/webservice.php?wsdl";

			String methodName = "Login";

			request = new SoapObject("urn:webservice", methodName);
			request.addProperty("Account", account);
			request.addProperty("Password", pw);
			// The device serial is concatenated into a one-field JSON object,
			// {"mobile_sn":"<IMEI>"}, and sent as text.
			request.addProperty("JsonParam", "{\"mobile_sn\":\"" + IMEI + "\"}");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			String xml = "";

			ht.call("urn:webservice/Login", envelope);

			if (envelope.getResponse() != null) {
				SoapObject soapObject = (SoapObject) envelope.bodyIn; 										// 用SoapObject来承载结果
				if (soapObject == null) {
					msi.setMessageID("-1");
					return msi;
				}

				SaxLoginParser slg = new SaxLoginParser();
				xml = soapObject.getProperty("LoginReturn").toString();
				msi = slg.parse(xml);
			}
		}
		catch (Exception e) {
			msi.setMessageID("-2");
		}
		return msi;
	}

	/**
	 * Logs in through the svrequest endpoint with msgtype kanwawa_client_login. The svbody is an
	 * XML document holding the escaped account, the MD5 of the password and the escaped user
	 * agent. The return codes match LoginTellator, plus "-20" when the server's result is not
	 * "200".
	 */
	public static MessageInfo LoginTellatorEx(String account, String pw,
			String serverURL, String ua) {
		SoapObject request;
		MessageInfo msi = new MessageInfo();

		try {
			String serviceUrl = "http://" + serverURL
					+ "/kanwawa/client-ws/s.php?wsdl";

			String methodName = "svrequest";

			request = new SoapObject("http://www.service-vendor.example/sv/", methodName);
			request.addProperty("msgtype", "kanwawa_client_login");

			// Only the 32-character hex digest is placed in the request, so the plain password
			// never appears in svbody.
			String md5Pwd=MD5(pw);
			
			String xmlStr="<xml><user>"+escapeXml(account)+"</user>"+"<pwd>"+md5Pwd+"</pwd>"+"<ua>"+escapeXml(ua)+"</ua></xml>";
			request.addProperty("svbody", xmlStr);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			String xml = "";

			ht.call("http://www.service-vendor.example/sv/svrequest", envelope);

			if (envelope.getResponse() != null) {
				SoapObject soapObject = (SoapObject) envelope.bodyIn; 										// 用SoapObject来承载结果
				if (soapObject == null) {
					msi.setMessageID("-1");
					return msi;
				}
				String result=soapObject.getProperty("result").toString();				
				// When result is "200", the reply's own svbody XML is parsed into the returned
				// MessageInfo. Any other result takes the server's desc text, which is stored as
				// the Chinese description and logged with ID "-20".
				if(result.equals("200")){		
				SaxLoginExParser slg = new SaxLoginExParser();
				xml = soapObject.getProperty("svbody").toString();
				msi = slg.parse(xml);
				}
				else{
					String desc=soapObject.getProperty("desc").toString();
					msi.setMessageID("-20");
					msi.setMessageDes_Ch(desc);
					Log.e("---dev---",desc);
				}
			}
		}
		catch (Exception e) {
			msi.setMessageID("-2");
		}
		return msi;
	}
	
	
	/**
	 * Returns null without any network call when token or serverURL is null or empty. Otherwise it
	 * calls SessionHeartbeat and returns "-1" for a missing body, "-2" on any exception, or the
	 * parsed reply.
	 */
	public static MessageInfo sentHeartBeat(String serverURL, String token) {
		SoapObject request;
		MessageInfo msi;

		if (token != null && token.length() > 0 && serverURL != null
				&& serverURL.length() > 0) {

			msi = new MessageInfo();
			try {
				String xml = "";
				String serviceUrl = "http://" + serverURL
						+ "/webservice.php?wsdl";

				String methodName = "SessionHeartbeat";

				request = new SoapObject("urn:webservice", methodName);
				request.addProperty("Token", token);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.bodyOut = request;
				HttpTransportSE ht = new HttpTransportSE(serviceUrl);

				ht.call("urn:webservice/SessionHeartbeat", envelope);

				if (envelope.getResponse() != null) {
					SoapObject soapObject = (SoapObject) envelope.bodyIn; 							// 用SoapObject来承载结果
					if (soapObject == null)
						msi.setMessageID("-1");
					else {
						SaxHeartBeatParser shbg = new SaxHeartBeatParser();
						xml = soapObject.getProperty("SessionHeartbeatReturn").toString();
						// The parser also receives the token and its result replaces msi entirely,
						// so the "-1" and "-2" codes set here apply only to the other paths.
						msi = shbg.parse(xml, token);
					}
				}
			} catch (Exception e) {
				msi.setMessageID("-2");
			}

		} else
			msi = null;
		return msi;
	}

	/**
	 * Follows the same guard, codes and parser as sentHeartBeat, but calls SessionDestroy and
	 * reads SessionDestroyReturn.
	 */
	public static MessageInfo destroyHeartBeat(String serverURL, String token) {
		SoapObject request;
		MessageInfo msi;

		if (token != null && token.length() > 0 && serverURL != null
				&& serverURL.length() > 0) {

			msi = new MessageInfo();
			try {
				String xml = "";
				String serviceUrl = "http://" + serverURL
						+ "/webservice.php?wsdl";

				String methodName = "SessionDestroy";

				request = new SoapObject("urn:webservice", methodName);
				request.addProperty("Token", token);

				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);

				envelope.bodyOut = request;
				HttpTransportSE ht = new HttpTransportSE(serviceUrl);

				ht.call("urn:webservice/SessionDestroy", envelope);

				if (envelope.getResponse() != null) {
					SoapObject soapObject = (SoapObject) envelope.bodyIn; 							// 用SoapObject来承载结果
					if (soapObject == null)
						msi.setMessageID("-1");
					else {
						SaxHeartBeatParser shbg = new SaxHeartBeatParser();
						xml = soapObject.getProperty("SessionDestroyReturn").toString();
						msi = shbg.parse(xml, token);
					}
				}
			} catch (Exception e) {
				msi.setMessageID("-2");
			}

		} else
			msi = null;
		return msi;

	}

	/**
	 * Returns the int produced by SaxIMEICheckParser for CheckMobileSNReturn. It returns
	 * CHECKIMEI_FAILED when the body is null, and -1 when getResponse is null.
	 */
	public static int CheckIMEI(String deviceid, String serverURL) {
		SoapObject request;
		int result = -1;
		try {
			String serviceUrl = "http://" + serverURL + "/webservice.php?wsdl";

			String methodName = "CheckMobileSN";

			request = new SoapObject("urn:webservice", methodName);
			request.addProperty("SN", deviceid);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			String xml = "";

			ht.call("urn:webservice/CheckMobileSN", envelope);

			if (envelope.getResponse() != null) {
				SoapObject soapObject = (SoapObject) envelope.bodyIn; 										// 用SoapObject来承载结果
				if (soapObject == null) {
					result = Constant.CHECKIMEI_FAILED;
				} else {
					SaxIMEICheckParser slg = new SaxIMEICheckParser();
					xml = soapObject.getProperty("CheckMobileSNReturn").toString();
					result = slg.parse(xml);
				}
			}
		}
		catch (Exception e) {
			// Every exception, not only network errors, is reported as
			// CHECKIMEI_NETWORK_NOT_AVAILABLE.
			result = Constant.CHECKIMEI_NETWORK_NOT_AVAILABLE;
		}
		return result;
	}

	/**
	 * Returns the camera tree built by SaxGetVideoGroupParser, but only when the message ID parsed
	 * from the same reply is "1". Every other outcome, including exceptions, returns null.
	 */
	public static TreeVideoNode getVideoGroupList(String account, String pw) {
		SoapObject request;
		TreeVideoNode VideoTree = null;
		try {

			String serviceUrl = "http://" + Constant.ServerURL
					+ "/webservice.php?wsdl";

			String methodName = "MobileCamTree";

			request = new SoapObject("urn:webservice", methodName);
			request.addProperty("UserName", account);
			request.addProperty("Password", pw);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			if (ht == null) {
				System.gc();
				ht = new HttpTransportSE(serviceUrl);
			}
			ht.call("urn:webservice/MobileCamTree", envelope);

			if (envelope.getResponse() != null) {
				SoapObject soapObject = (SoapObject) envelope.bodyIn; 										// 用SoapObject来承载结果
				if (soapObject == null)
					return VideoTree;

				SaxGetVideoGroupParser sgvg = new SaxGetVideoGroupParser();
				String xml = soapObject.getProperty("MobileCamTreeReturn").toString();
				// parse must run before getReturnedMessageInfo and getmTreeVideoNode, because both
				// read results that the parser keeps from this call.
				sgvg.parse(xml);

				MessageInfo msi = sgvg.getReturnedMessageInfo();

				if(msi.getMessageID()!=null && msi.getMessageID().equals("1")){
					VideoTree = sgvg.getmTreeVideoNode();
				}
			}
			// This line is reached only when no early return or exception happened first; the
			// null-body return skips it.
			ht.reset();
		}

		catch (Exception e) {
		     e.printStackTrace();
		}
		return VideoTree;
	}

	/**
	 * Requests the camera tree list through svrequest with msgtype kanwawa_client_cam_treelist.
	 * The svbody carries the escaped account, token and user agent. When result is not "200", the
	 * server's desc is logged.
	 */
	public static TreeVideoExNode getVideoGroupListEx(String account, String token,
		String ua) {
	SoapObject request;
	TreeVideoExNode VideoTree = null;
	try {
	
		String serviceUrl = "http://" + Constant.ServerURL
				+ "/kanwawa/client-ws/s.php?wsdl";
	
		String methodName = "svrequest";
	
		request = new SoapObject("http://www.service-vendor.example/sv/", methodName);
		request.addProperty("msgtype", "kanwawa_client_cam_treelist");
	
		String xmlStr="<xml><user>"+escapeXml(account)+"</user>"+"<token>"+escapeXml(token)+"</token>"+"<ua>"+escapeXml(ua)+"</ua></xml>";
		request.addProperty("svbody", xmlStr);
	
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
	
		envelope.bodyOut = request;
		HttpTransportSE ht = new HttpTransportSE(serviceUrl);
		if (ht == null) {
			System.gc();
			ht = new HttpTransportSE(serviceUrl);
		}
		ht.call("http://www.service-vendor.example/sv/svrequest", envelope);
	
		if (envelope.getResponse() != null) {
			SoapObject soapObject = (SoapObject) envelope.bodyIn; 										// 用SoapObject来承载结果
			if (soapObject == null)
				return VideoTree;
	
			String result=soapObject.getProperty("result").toString();				
			if(!result.equals("200")){
				String desc=soapObject.getProperty("desc").toString();
				Log.e("---dev---",desc);
			}
		}
		ht.reset();
	}

	catch (Exception e) {
	     e.printStackTrace();
	}
	return VideoTree;
}
	
	/**
	 * Asks MobilePubCamTree for the public camera tree and keeps it only when the parsed message
	 * ID is "1". An UnknownHostException is swallowed without a trace, other exceptions are
	 * printed, and both yield null.
	 */
	public static PublicTreeVideoNode getPublicVideoGroupList(String account,
			String pw) {
		SoapObject request;
		PublicTreeVideoNode VideoTree = null;
		try {

			String serviceUrl = "http://" + Constant.ServerURL
					+ "/webservice.php?wsdl";

			String methodName = "MobilePubCamTree";

			request = new SoapObject("urn:webservice", methodName);
			request.addProperty("Para", " ");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;

			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			ht.call("urn:webservice/MobilePubCamTree", envelope);

			if (envelope.getResponse() != null) {
				SoapObject soapObject = (SoapObject) envelope.bodyIn; 										// 用SoapObject来承载结果
				if (soapObject == null)
					return VideoTree;

				SaxGetPublicVideoGroupParser sgpvg = new SaxGetPublicVideoGroupParser();
				String xml = soapObject.getProperty("MobilePubCamTreeReturn").toString();
				sgpvg.parse(xml);

				MessageInfo msi = sgpvg.getReturnedMessageInfo();

				if(msi.getMessageID()!=null && msi.getMessageID().equals("1")){
					VideoTree = sgpvg.getmTreeVideoNode();
				}
			}
			ht.reset();
		} catch (UnknownHostException e) {

		} catch (Exception e) {
			e.printStackTrace();
		}
		return VideoTree;
	}


	/**
	 * Fetches details for one public camera and hands them, with pvd itself, to
	 * SaxGetPublicCameraParser. It returns true only when the parsed message ID is "1", and false
	 * on a null body or any exception.
	 */
	public static boolean getMobilePubCamInfo(PublicVideoNode pvd) {
		SoapObject request;
		boolean result = false;
		try {
			String linkId = pvd.getLinkId();
			// LinkId is written unquoted into the JSON, so a missing value defaults to 0. For Mac
			// "AB", slot 2 and a null link, Para becomes {"Mac":"AB","Slot":2,"LinkId":0} instead
			// of ending in "LinkId":}.
			if (linkId == null || linkId.length() == 0)
				linkId = "0";

			String serviceUrl = "http://" + Constant.ServerURL
					+ "/webservice.php?wsdl";

			String methodName = "MobilePubCamInfo";

			request = new SoapObject("urn:webservice", methodName);
			request.addProperty(
					"Para",
					"{\"Mac\":\"" + pvd.getMac() + "\",\"Slot\":"
							+ pvd.getSlot() + ",\"LinkId\":" + linkId + "}");

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;

			HttpTransportSE ht = new HttpTransportSE(serviceUrl);
			ht.call("urn:webservice/MobilePubCamInfo", envelope);

			if (envelope.getResponse() != null) {
				SoapObject soapObject = (SoapObject) envelope.bodyIn; 										// 用SoapObject来承载结果
				if (soapObject == null)
					return false;

				SaxGetPublicCameraParser sgpcg = new SaxGetPublicCameraParser();
				String xml = soapObject.getProperty("MobilePubCamInfoReturn").toString();
				// The parser receives the caller's node, so details from the reply are written
				// into pvd rather than returned.
				sgpcg.parse(pvd, xml);

				MessageInfo msi = sgpcg.getReturnedMessageInfo();

				if(msi.getMessageID()!=null && msi.getMessageID().equals("1")){
					result = true;
				}
			}
			ht.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Sends a DevicePTZ command naming the device by Mac and Sn, the camera number, an action
	 * string, a speed and a stop flag. Camera, Speed and Stop go in as int properties. It returns
	 * the parser's MessageInfo, or null when there is no response, the body is null or anything
	 * throws.
	 */
	public static MessageInfo ControlDevice(String UserName, String Password, String Mac, String Sn, int Camera, String Action, int Speed, int Stop){
		SoapObject request;
		MessageInfo mi = null;
		try{
			String serviceUrl = "http://" + Constant.ServerURL
					+ "/webservice.php?wsdl";

			String methodName = "DevicePTZ";

			request = new SoapObject("urn:webservice", methodName);
			request.addProperty("UserName", UserName);
			request.addProperty("Password", Password);
			request.addProperty("Mac", Mac);
			request.addProperty("Sn", Sn);
			request.addProperty("Camera", Camera);
			request.addProperty("Action", Action);
			request.addProperty("Speed", Speed);
			request.addProperty("Stop", Stop);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			envelope.bodyOut = request;
			HttpTransportSE ht = new HttpTransportSE(serviceUrl);			

			if(ht != null){
				ht.call("urn:webservice/DevicePTZ", envelope);
				if (envelope.getResponse() != null) {
					SoapObject soapObject = (SoapObject) envelope.bodyIn; 										// 用SoapObject来承载结果
					if(soapObject != null){
						SaxCameraControlParser slg = new SaxCameraControlParser();
						slg.parse(soapObject.getProperty("DevicePTZReturn").toString());
						mi = slg.getReturnedMessageInfo();
					}
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return mi;
	}
}
