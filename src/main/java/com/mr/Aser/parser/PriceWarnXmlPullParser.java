/*
 * Reads each pricewarn element into a Pricewarn carrying its id, code, name and the upper and
 * lower warning prices, adding it to the list when the element closes.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Pricewarn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><pricewarn><id/><code/><name/><topwarnprice/><lowwarnprice/></pricewarn>...</list>
public class PriceWarnXmlPullParser {

	private String tagName;

	public List<Pricewarn> doParse(InputStream in) {
		List<Pricewarn> mList = null;
		Pricewarn obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Pricewarn>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("pricewarn".equals(tagName)) {
						obj = new Pricewarn();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("code".equals(tagName)) {
						obj.setCode(parser.nextText());
					} else if ("name".equals(tagName)) {
						obj.setName(parser.nextText());
					} else if ("topwarnprice".equals(tagName)) {
						// Both warning prices are kept as the raw text. Nothing here checks that
						// they are numbers or that the top price exceeds the low one.
						obj.setTopwarnprice(parser.nextText());
					} else if ("lowwarnprice".equals(tagName)) {
						obj.setLowwarnprice(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("pricewarn".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Malformed XML or a read error returns the warnings completed so far, so a partial
			// list carries no mark of failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
