/*
 * Converts XML into Exchangenotice records, one per exchangenoticelist element. That start tag
 * begins a record, the id, title, content, exchange_id and publish_date children fill it with
 * their text, and the matching end tag appends it to the list.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Exchangenotice;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ExchangenoticeXmlPullParser implements IExchangenoticeParser  {
	private String tagName;

	@Override
	public List<Exchangenotice> doParse(InputStream in) {
		// Null is returned if input setup throws before START_DOCUMENT is reached; errors after
		// that return whatever records were finished.
		List<Exchangenotice> mList = null;
		Exchangenotice obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Exchangenotice>();
					break;

				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if ("exchangenoticelist".equals(tagName)) {

						obj = new Exchangenotice();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("exchange_id".equals(tagName)) {
						obj.setExchange_id(parser.nextText());
					} else if ("publish_date".equals(tagName)) {
						obj.setPublish_date(parser.nextText());
					}
					break;

				case XmlPullParser.END_TAG:
					// End tags of fields read with nextText never arrive here, since nextText
					// already stops on them and next() moves on.
					if ("exchangenoticelist".equals(parser.getName())) {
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
