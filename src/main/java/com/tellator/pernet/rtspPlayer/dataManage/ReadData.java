/*
 * Loads a SettingsInfo from an XML file path by handing an open stream to ReadXML.ReadSettingsInfo
 * and closing it afterwards.
 */
package com.tellator.pernet.rtspPlayer.dataManage;

import com.tellator.pernet.rtspPlayer.entity.SettingsInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Read xml to parsing.
 */
public class ReadData {	
	/**
	 * Read xml data, and parsing to settingsInfo object.
	 */
	public static SettingsInfo readSettingsInfo(String xmlName) {
		SettingsInfo settingsInfo=new SettingsInfo();
		FileInputStream fls=null;
		try {
			File mFile=new File(xmlName);
			// A missing file is created empty, and a default SettingsInfo is returned without
			// parsing.
			if(!mFile.exists()){
				mFile.createNewFile();
				return settingsInfo;
			}
			fls=new FileInputStream(mFile);
			settingsInfo=ReadXML.ReadSettingsInfo(fls);
		} catch (IOException e) {
			// If reading fails, the default object built above is returned.
			e.printStackTrace();
		}finally{
			if(null!=fls){
				try {
					fls.close();
				} catch (IOException e) {
				    e.printStackTrace();
				}
			}
		}
		return settingsInfo;
	}
	
}
