/*
 * Streams an XML document through an Android pull parser and turns each etf element into an
 * ETFandCFTC record. The etf start tag creates a record, the text of each known child element
 * fills one field, and the etf end tag appends the record. Child elements must therefore appear
 * between those tags.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.ETFandCFTC;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ETFXmlPullParser implements ICFTCParser {

	/**
	 * Holds the name of the latest start tag and is overwritten on every START_TAG event.
	 */
	private String tagName;

	@Override
	public List<ETFandCFTC> doParse(InputStream in) {
		// Stays null, and is returned as null, if setInput or getEventType throws before
		// START_DOCUMENT is handled; a later parse error returns the records finished so far.
		List<ETFandCFTC> mList = null;
		ETFandCFTC obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<ETFandCFTC>();
					break;

				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if ("etf".equals(tagName)) {

						obj = new ETFandCFTC();
					} else if ("id".equals(tagName)) {
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the next() at the bottom of the loop moves past it.
						obj.setId(parser.nextText());
					} else if ("pubtime".equals(tagName)) {
						obj.setPubtime(parser.nextText());
					} else if ("volume_ounce".equals(tagName)) {
						obj.setVolume_ounce(parser.nextText());
					} else if ("volume_ton".equals(tagName)) {
						obj.setVolume_ton(parser.nextText());
					} else if ("totalvalue".equals(tagName)) {
						obj.setTotalvalue(parser.nextText());
					}else if ("type".equals(tagName)) {
						obj.setType(parser.nextText());
					}else if ("more_less".equals(tagName)) {
						obj.setMore_less(parser.nextText());
					}
					 
					break;

				case XmlPullParser.END_TAG:
					if ("etf".equals(parser.getName())) {
						mList.add(obj);
					}
					
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return mList;
	}

}
