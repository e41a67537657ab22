/*
 * Reads the versionCode entries of an upgrade reply into VersionCode objects that hold the inner
 * version and the download name, both as raw text.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.VersionCode;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><versionCode><innerversion/><urlname/></versionCode></list>
// An empty <list/>, or innerversion equal to the app's versionCode, means no upgrade.
public class VersionCodeXmlPullParser {

	private String tagName;

	public List<VersionCode> doParse(InputStream in) {
		List<VersionCode> mList = null;
		VersionCode obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// With <list/>, no versionCode tag appears, so the result is an empty list,
					// which stands for no upgrade.
					mList = new ArrayList<VersionCode>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("versionCode".equals(tagName)) {
						obj = new VersionCode();
					} else if ("innerversion".equals(tagName)) {
						obj.setInnerversion(parser.nextText());
					} else if ("urlname".equals(tagName)) {
						obj.setUrlname(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("versionCode".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse or read error returns the entries finished so far. That is an empty list
			// when the error comes before the first one.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
