/*
 * Parses an XML stream into Liveinteraction beans with Android's pull parser. Each
 * Liveinteractions start tag opens a bean, the recognised child elements copy their text into it,
 * and the matching end tag adds it to the list.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Liveinteraction;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LiveinteractionXmlPullParser implements ILiveinteractionParser {

	private String tagName ;
	
	@Override
	public List<Liveinteraction> doParse(InputStream inputStream) {
		List<Liveinteraction> mList = null;
		Liveinteraction obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {

			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list exists from the first event on, so a well-formed document with no
					// records returns an empty list rather than null.
					mList = new ArrayList<Liveinteraction>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Tag names are compared case-sensitively, so the record element must be
					// spelled with the capital L exactly as here.
					if ("Liveinteractions".equals(tagName)) {
						obj = new Liveinteraction();
					} else if ("userid".equals(tagName)) {
						obj.setUserid(parser.nextText());
					} else if ("name".equals(tagName)) {
						obj.setName(parser.nextText());
					} else if ("headimg".equals(tagName)) {
						obj.setHeadimg(parser.nextText());
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("contentid".equals(tagName)) {
						obj.setContentid(parser.nextText());
					} else if ("time".equals(tagName)) {
						obj.setTime(parser.nextText());
					} 
					break;
				case XmlPullParser.END_TAG:
					if ("Liveinteractions".equals(parser.getName())) {
						mList.add(obj);
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			mList = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
		}
		// Null if reading or parsing fails at any point, so partial results are never returned.
		return mList;
	}

}
