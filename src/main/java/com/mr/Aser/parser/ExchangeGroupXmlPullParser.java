/*
 * Reads each exchangegroup element into an Exchangegroup, filling id and exchangename from their
 * text and adding the object to the list when its end tag is reached.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Exchangegroup;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><exchangegroup><id/><exchangename/></exchangegroup>...</list>
public class ExchangeGroupXmlPullParser implements IExchangeGroupParser {

	private String tagName;

	@Override
	public List<Exchangegroup> doParse(InputStream in) {
		List<Exchangegroup> mList = null;
		Exchangegroup obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at the start event, so a document with no exchangegroup
					// gives an empty list rather than null.
					mList = new ArrayList<Exchangegroup>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("exchangegroup".equals(tagName)) {
						obj = new Exchangegroup();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("exchangename".equals(tagName)) {
						obj.setExchangename(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("exchangegroup".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Parse and read errors are printed, and the partial list is returned rather than
			// null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
