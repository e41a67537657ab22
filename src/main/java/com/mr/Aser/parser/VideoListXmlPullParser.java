/*
 * Reads each video element into a Video with id, title, summary, picture and video addresses and
 * time. Each video is added at its end tag, so the list keeps the document's newest-first order.
 * The entry point is doParser, the name the interface declares.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Video;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><video><id/><title/><summary/><pictureurl/><videourl/><time/></video>...</list>
// time: 13-digit epoch ms, newest first.
public class VideoListXmlPullParser implements IVideoListXmlPullParser {

	private String tagName;

	@Override
	public List<Video> doParser(InputStream in) {
		List<Video> mList = null;
		Video obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Video>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("video".equals(tagName)) {
						obj = new Video();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					} else if ("pictureurl".equals(tagName)) {
						obj.setPictureurl(parser.nextText());
					} else if ("videourl".equals(tagName)) {
						obj.setVideourl(parser.nextText());
					} else if ("time".equals(tagName)) {
						// time stays as millisecond text; no conversion happens here.
						obj.setTime(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("video".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// On error, the videos completed so far are returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
