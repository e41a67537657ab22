/*
 * Reads each livecontent element into a Livecontent with its content and time text, adding it to
 * the list at the element's end tag.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Livecontent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><livecontent><content/><time/></livecontent>...</list>
// time: 13-digit epoch ms; a page holds the newest matching items in ascending order.
public class LivecontentXmlPullParser implements ILivecontentParser {

	private String tagName;

	@Override
	public List<Livecontent> doParse(InputStream in) {
		List<Livecontent> mList = null;
		Livecontent obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// An empty <list/> gives an empty list.
					mList = new ArrayList<Livecontent>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("livecontent".equals(tagName)) {
						obj = new Livecontent();
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("time".equals(tagName)) {
						// time is stored as the raw text, with no conversion to a number.
						obj.setTime(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("livecontent".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Any parse or read error discards what was read and returns null, so a caller can
			// tell a failed page from an empty list.
			mList = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
		}
		return mList;
	}

}
