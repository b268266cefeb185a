/*
 * Writes a SettingsInfo to an XML file by wrapping a FileOutputStream in a writer and delegating
 * to WriteXML.WriteSettingsInfo.
 */
package com.tellator.pernet.rtspPlayer.dataManage;

import com.tellator.pernet.rtspPlayer.entity.SettingsInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

/**
 * Save data.
 */
public class SaveData {
	
	/**
	 * Save settingsInfo entity to the given xml file.
	 */
	public static void saveSettingsInfo(SettingsInfo item, String xmlName) {
		try {
			File mfile = new File(xmlName);
			if(!mfile.exists()){
				mfile.createNewFile();  
			}
			// Opening the stream truncates any existing content, so the file holds only this
			// write.
			FileOutputStream mFile = new FileOutputStream(mfile);
			OutputStreamWriter writer = new OutputStreamWriter(mFile);
			try {
				WriteXML.WriteSettingsInfo(item, writer);
			} finally {
				// Closing the writer flushes it and closes the file stream, even when serializing
				// throws.
				writer.close();
			}
		} catch (Exception e) {
			// Errors are only printed; the caller gets no signal.
			e.printStackTrace();
		}	
	}
	
}
