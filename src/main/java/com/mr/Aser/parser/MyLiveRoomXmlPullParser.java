/*
 * Builds a list of Storedroom beans from an XML stream using Android's pull parser. Each
 * storedrooms element becomes one bean: its start tag creates the bean, each recognised child's
 * text is copied into the matching string setter, and its end tag appends the bean to the list.
 * Elements not named in the chain are skipped, but their children are still read.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Storedroom;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 我的直播室XML解析类
 * 
 *
 */
public class MyLiveRoomXmlPullParser implements IMyLiveRoomParser {
	/**
	 * Holds the name of the start tag being dispatched; it is not used outside that step.
	 */
	private String tagName;

	@Override
	public List<Storedroom> doParse(InputStream inputStream) {
		List<Storedroom> mList = null;
		XmlPullParser pullParser = Xml.newPullParser();
		Storedroom storedroom = null;
		try {
			// The stream is read as UTF-8, and the first event is START_DOCUMENT, which allocates
			// the list.
			pullParser.setInput(inputStream, "utf-8");
			int type = pullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Storedroom>();// 创建一个集合对象。
					break;
				case XmlPullParser.START_TAG:
					tagName = pullParser.getName();
					if ("storedrooms".equals(tagName)) {
						// Field tags need this bean to exist, so they must appear inside a
						// storedrooms element.
						storedroom = new Storedroom();
					} else if ("id".equals(tagName)) {
						// nextText reads text-only content and stops on the child's end tag, which
						// the next() at the bottom then skips. An element nested inside a field
						// makes it throw, which ends parsing.
						storedroom.setId(pullParser.nextText());
					} else if ("roomid".equals(tagName)) {
						storedroom.setRoomid(pullParser.nextText());
					} else if ("name".equals(tagName)) {
						storedroom.setName(pullParser.nextText());
					} else if ("pictureurl".equals(tagName)) {
						storedroom.setPictureurl(pullParser.nextText());
					} else if ("clickcount".equals(tagName)) {
						storedroom.setClickcount(pullParser.nextText());
					} else if ("level".equals(tagName)) {
						storedroom.setLevel(pullParser.nextText());
					} else if ("subject".equals(tagName)) {
						storedroom.setSubject(pullParser.nextText());
					} else if ("subjectintro".equals(tagName)) {
						storedroom.setSubjectintro(pullParser.nextText());
					} else if ("anchorid".equals(tagName)) {
						storedroom.setAnchorid(pullParser.nextText());
					} else if ("anchoridname".equals(tagName)) {
						storedroom.setAnchoridname(pullParser.nextText());
					} else if ("anchoridimg".equals(tagName)) {
						storedroom.setAnchoridimg(pullParser.nextText());
					} else if ("starttime".equals(tagName)) {
						storedroom.setStarttime(pullParser.nextText());
					} else if ("endtime".equals(tagName)) {
						storedroom.setEndtime(pullParser.nextText());
					} else if ("subid".equals(tagName)) {
						storedroom.setSubid(pullParser.nextText());
					} else if ("trend".equals(tagName)) {
						storedroom.setTrend(pullParser.nextText());
					} else if ("type".equals(tagName)) {
						storedroom.setType(pullParser.nextText());
					} else if ("state".equals(tagName)) {
						storedroom.setState(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Trace for <storedrooms><name>A</name><level>2</level></storedrooms>: the
					// bean gets name "A" and level "2", and it is added here.
					if ("storedrooms".equals(pullParser.getName())) {
						mList.add(storedroom);
					}
					break;
				}
				type = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// After an error, the list holds only the rooms closed before it.
		return mList;
	}

}
