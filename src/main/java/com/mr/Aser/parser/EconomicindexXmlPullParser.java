/*
 * Parses a flat XML list in which each economicindex element becomes one Economicindex. The pull
 * loop creates a record at the economicindex start tag and copies the text of known child elements
 * into it through nextText. It appends the record at the matching end tag; unrecognized elements
 * are skipped.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Economicindex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EconomicindexXmlPullParser implements IEconomicindexParser  {
	private String tagName;

	@Override
	public List<Economicindex> doParse(InputStream in) {
		// Remains null if setInput or getEventType throws; after START_DOCUMENT, an error yields
		// the list built up to that point.
		List<Economicindex> mList = null;
		Economicindex obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Economicindex>();
					break;

				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if ("economicindex".equals(tagName)) {

						obj = new Economicindex();
					} else if ("id".equals(tagName)) {
						// nextText returns the element's text and stops on its end tag, so the
						// next() below advances past that end tag and it never reaches the END_TAG
						// case.
						obj.setId(parser.nextText());
					} else if ("indexname".equals(tagName)) {
						obj.setIndexname(parser.nextText());
					}  else if ("publishdate".equals(tagName)) {
						obj.setPublishdate(parser.nextText());
					}  else if ("publishtime".equals(tagName)) {
						obj.setPublishtime(parser.nextText());
					} else if ("indexcontent".equals(tagName)) {
						obj.setIndexcontent(parser.nextText());
					} else if ("lastvalue".equals(tagName)) {
						obj.setLastvalue(parser.nextText());
					} else if ("prediction".equals(tagName)) {
						obj.setPrediction(parser.nextText());
					} else if ("actual".equals(tagName)) {
						obj.setActual(parser.nextText());
					} else if ("country".equals(tagName)) {
						obj.setCountry(parser.nextText());
					} else if ("importance".equals(tagName)) {
						obj.setImportance(parser.nextText());
					}
					break;

				case XmlPullParser.END_TAG:
					// Only the economicindex end tag commits a record; end tags of other elements
					// fall through.
					if ("economicindex".equals(parser.getName())) {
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
