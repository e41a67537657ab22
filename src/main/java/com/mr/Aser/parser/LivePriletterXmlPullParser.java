/*
 * Reads an XML stream into a list of Priletter beans in one forward pass of Android's pull parser.
 * A priletters start tag opens a new bean. Each recognised child element copies its text into the
 * bean through nextText. The closing priletters tag appends the bean to the list that
 * START_DOCUMENT created.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Priletter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LivePriletterXmlPullParser implements ILivePriletterParser {

	/**
	 * Set on every start tag and read only inside that same branch.
	 */
	private String tagName ;
	@Override
	public List<Priletter> doParse(InputStream inputStream) {
		List<Priletter> mList = null;
		Priletter obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {

			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Priletter>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// A record's fields are written to obj, so the priletters tag must come before
					// its child elements in the stream.
					if ("priletters".equals(tagName)) {
						obj = new Priletter();
					} else if ("anchorid".equals(tagName)) {
						// nextText returns the element's text and leaves the parser on that
						// element's end tag, so the END_TAG case below sees the field name and
						// adds nothing.
						obj.setAnchorid(parser.nextText());
					} else if ("username".equals(tagName)) {
						obj.setUsername(parser.nextText());
					} else if ("userImg".equals(tagName)) {
						obj.setUserImg(parser.nextText());
					} else if ("usercontent".equals(tagName)) {
						obj.setUsercontent(parser.nextText());
					} else if ("usertime".equals(tagName)) {
						obj.setUsertime(parser.nextText());
					} else if ("mastercontent".equals(tagName)) {
						obj.setMastercontent(parser.nextText());
					} else if ("mastertime".equals(tagName)) {
						obj.setMastertime(parser.nextText());
					} 
					break;
				case XmlPullParser.END_TAG:
					if ("priletters".equals(parser.getName())) {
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
		// Null if reading or parsing fails at any point, so a partial list is never returned.
		return mList;
	}

}
