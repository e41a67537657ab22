/*
 * Reads each roomusers element into a Roomusers with its user id, name and head image, adding it
 * to the list when the element closes.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Roomusers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><roomusers><userid/><name/><headimg/></roomusers>...</list>
public class RoomusersXmlPullParser implements IRoomusersParser {

	private String tagName;

	@Override
	public List<Roomusers> doParse(InputStream in) {
		List<Roomusers> mList = null;
		Roomusers obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Roomusers>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("roomusers".equals(tagName)) {
						obj = new Roomusers();
					} else if ("userid".equals(tagName)) {
						obj.setUserid(parser.nextText());
					} else if ("name".equals(tagName)) {
						// Field tags fill whichever object the last roomusers start tag created,
						// so they must appear inside that element.
						obj.setName(parser.nextText());
					} else if ("headimg".equals(tagName)) {
						obj.setHeadimg(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("roomusers".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read error returns the users completed so far. A user cut off
			// mid-element is left out.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
