/*
 * Serializes a SettingsInfo with Android's XmlPull serializer onto the supplied writer, as a
 * SettingsInfos root holding one SettingsInfo element with Sec and SnapshotPath children.
 */
package com.tellator.pernet.rtspPlayer.dataManage;

import android.util.Xml;

import com.tellator.pernet.rtspPlayer.entity.SettingsInfo;

import java.io.IOException;
import java.io.OutputStreamWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * Write xml.
 */
public class WriteXML {
	
	/**
	 * Write SettingsInfo to xml
	 */
	public static void WriteSettingsInfo(SettingsInfo item,
			OutputStreamWriter writer) throws IllegalArgumentException,
			IllegalStateException, IOException {
		XmlSerializer serialzer = Xml.newSerializer();
		serialzer.setOutput(writer);
		// Emits an XML declaration that names UTF-8 and marks the document standalone.
		serialzer.startDocument("UTF-8", true);

		serialzer.startTag(null, "SettingsInfos");
		serialzer.startTag(null, "SettingsInfo");
		
		serialzer.startTag("", "Sec");
		serialzer.text(String.valueOf(item.getSec()));
		serialzer.endTag("", "Sec");
		
		serialzer.startTag("", "SnapshotPath");
		serialzer.text(String.valueOf(item.getSnapshotPath()));
		serialzer.endTag("", "SnapshotPath");
		
		serialzer.endTag(null, "SettingsInfo");

		serialzer.endTag(null, "SettingsInfos");
		// Ending the document flushes the output, while the writer stays open for the caller to
		// close.
		serialzer.endDocument();
	}
	
}
