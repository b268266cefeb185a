/*
 * Builds a SettingsInfo from an XML stream. It walks every start tag in document order and copies
 * the text of each Sec and SnapshotPath element, whatever their nesting. Other tags are ignored,
 * and parser errors come back as IOException.
 */
package com.tellator.pernet.rtspPlayer.dataManage;

import android.util.Xml;

import com.tellator.pernet.rtspPlayer.entity.SettingsInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Read xml, as WriteXML writes it.
 */
public class ReadXML {

	/**
	 * Read SettingsInfos > SettingsInfo > Sec, SnapshotPath into a SettingsInfo.
	 */
	public static SettingsInfo ReadSettingsInfo(InputStream in) throws IOException {
		SettingsInfo item = new SettingsInfo();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				// The text is trimmed before parsing, so " 15 " gives 15. A non-number throws
				// NumberFormatException out of the method. If a tag repeats, the last value wins.
				if ("Sec".equals(parser.getName())) {
					item.setSec(Integer.parseInt(parser.nextText().trim()));
				} else if ("SnapshotPath".equals(parser.getName())) {
					// Kept untrimmed, unlike Sec.
					item.setSnapshotPath(parser.nextText());
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
		return item;
	}
}
