/*
 * Gathers shared values in static fields: fixed integer result codes for login, IMEI, token,
 * control and password-reset outcomes, string keys, and mutable settings and flags that any class
 * can read or reassign. Because every field is static, one process-wide copy is seen by every
 * reader.
 */
package com.tellator.pernet.utils;

import android.content.Context;

public class Constant {

	/**
	 * Login outcomes. Success is the only positive value, and each failure kind has its own
	 * negative value from -1 to -4.
	 */
	public static final int LOGIN_SUCCESS = 1;
	public static final int LOGIN_FAILED = -1;
	public static final int LOGIN_NETWORK_NOT_AVAILABLE = -2;
	public static final int LOGIN_NO_PASSWORD = -3;
	public static final int LOGIN_NO_USERNAME = -4;
	
	public static final int CHECKIMEI_NETWORK_NOT_AVAILABLE	=-5;
	
	/**
	 * CHECKIMEI_SUCCESS shares the value 1 with LOGIN_SUCCESS and RESET_PW_SUCCESS, so a bare int
	 * cannot tell which operation produced it.
	 */
	public static final int CHECKIMEI_SUCCESS = 1;
	public static final int CHECKIMEI_FAILED = -10;
	
	public static final int CHECK_NEW_TOKEN_FAILED = -20;
	
	/**
	 * The value 0 is also RESET_PW_FAILED's value.
	 */
	public static final int ACCOUNT_OR_PW_INCORRECT = 0;

	
	public static final int OTHER_MESSAGE = 222;
	
	
	/**
	 * Static Context shared by every class; it stays null until something assigns it.
	 */
	public static Context mContext;
	/**
	 * These key strings are not final, so reassigning one changes it for every later reader.
	 */
	public static String PRE_SETTINGS = "tellator_settings";
	public static String PRE_KEY_USERNAME = "USERNAME";
	public static String PRE_KEY_PASSWORD = "PASSWORD";
	public static String PRE_KEY_SAVEPASSWORD = "SAVEPASSWORD";
	public static String PRE_KEY_SPEED = "SPEED";
	public static String PRE_KEY_SERVERURL = "SERVERURL";
	public static String PRE_KEY_IMAGEPATH = "IMAGEPATH";
	public static String PRE_KEY_VQ = "VIDEOQUALITY";

	
	public static String TONGDAONAME = "TONGDAONAME";
	public static String VIDEONAME = "VIDEONAME";
	public static String VIDEOURL = "VIDEOURL";
	public static String HVIDEOURL = "HVIDEOURL";
	public static String CAMERAMAC = "CAMERAMAC";
	public static String CAMERAID = "CAMERAID";
	
	public static String ISSUPPORTREMOTECONTROL ="ISSUPPORTREMOTECONTROL";
	public static String ISFROMPUBLIC = "ISPUBLIC";
	
	public static final String serverPrefix = "http://";
	public static final String serversufix = "/webservice.php?wsdl";
	
	/**
	 * Defaults: empty strings, NORMAL video quality, speed 0, and every boolean flag false.
	 */
	public static String ServerURL ="";
	public static String imagePath ="";
	public static String videoName ="";
	public static String videoQuality = "NORMAL";
	public static int Speed = 0;
	public static String newURL = "";
	public static boolean isURLCheckingSuuccess = false;
	public static boolean isPWRessetSuccess = false;
	public static boolean isPWRessetNotCorrect = false;
	public static boolean isURLCheckingNotCorrect = false;
	public static boolean isImagePathChanged = false;
	public static boolean isPZTSpeedChanged = false;
	public static boolean isVQChanged = false;
	public static long FoundKey = 0;
	public static String checkingIMEI = "";
	
	public static String RTSPURL = "";
	
	public static String TIMESCHEDULE = "";
	
	
	
	/**
	 * The control outcome codes are kept apart from the 1/0 password-reset codes below.
	 */
	public static final int SHOW_CONTROL_SUCCESS = 666;
	public static final int SHOW_CONTROL_FAILED = 777;
	public static final int RESET_PW_SUCCESS = 1;
	public static final int RESET_PW_FAILED = 0;
}
