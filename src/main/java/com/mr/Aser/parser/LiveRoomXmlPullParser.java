/*
 * Turns an XML stream of live-room records into LiveRoom beans with Android's pull parser.
 * START_DOCUMENT creates the result list and a liverooms start tag begins a new bean. The
 * recognised child elements copy their text into its fields, and the matching end tag appends the
 * bean. Tags with other names are passed over, and any parse or read error returns null.
 */
package com.mr.Aser.parser;

import android.util.Log;
import android.util.Xml;

import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.MinProduct;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LiveRoomXmlPullParser implements ILiveRoomParser {

	private String tagName ;
	private static MinProduct mProject;
	
	@Override
	public List<LiveRoom> doParse(InputStream inputStream) {
		List<LiveRoom> mList = null;
		LiveRoom obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {

			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<LiveRoom>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Each liverooms element starts a fresh bean, so fields read after it no
					// longer touch the bean added at the previous closing tag.
					if ("liverooms".equals(tagName)) {
						obj = new LiveRoom();
					} else if ("id".equals(tagName)) {
						// Values are kept as the raw element text, so <clickcount>42</clickcount>
						// sets clickcount to the string "42" with no numeric check.
						obj.setId(parser.nextText());
					} else if ("name".equals(tagName)) {
						obj.setName(parser.nextText());
					} else if ("pictureurl".equals(tagName)) {
						obj.setPictureurl(parser.nextText());
						// Logs each picture URL between "parse>>" and "**", which makes leading or
						// trailing whitespace in the text visible.
						Log.d("info", "parse>> "+obj.getPictureurl()+"**");
					} else if ("clickcount".equals(tagName)) {
						obj.setClickcount(parser.nextText());
					} else if ("level".equals(tagName)) {
						obj.setLevel(parser.nextText());
					} else if ("subject".equals(tagName)) {
						obj.setSubject(parser.nextText());
					} else if ("subjectintro".equals(tagName)) {
						obj.setSubjectintro(parser.nextText());
					} else if ("anchorid".equals(tagName)) {
						obj.setAnchorid(parser.nextText());
					} else if ("anchoridname".equals(tagName)) {
						obj.setAnchoridname(parser.nextText());
					} else if ("anchoridimg".equals(tagName)) {
						obj.setAnchoridimg(parser.nextText());
					} else if ("starttime".equals(tagName)) {
						obj.setStarttime(parser.nextText());
					} else if ("endtime".equals(tagName)) {
						obj.setEndtime(parser.nextText());
					}  else if ("subid".equals(tagName)) {
						obj.setSubid(parser.nextText());
					} else if ("trend".equals(tagName)) {
						obj.setTrend(parser.nextText());
					} else if ("type".equals(tagName)) {
						obj.setType(parser.nextText());
					} else if ("state".equals(tagName)) {
						obj.setState(parser.nextText());
					} else if ("createid".equals(tagName)) {
						obj.setCreateid(parser.nextText());
					} 
					break;
				case XmlPullParser.END_TAG:
					if ("liverooms".equals(parser.getName())) {
						// Field elements end on their own names after nextText, so only the
						// record's closing tag reaches this add.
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
		// Null on XmlPullParserException or IOException, so callers must test for null and not
		// only for an empty list; a document with no liverooms elements yields an empty list.
		return mList;
	}

	public static MinProduct getproduct(){
		return mProject;
	}
	

}
