/*
 * Builds a two-level list from XML: each dayeconomicindex element becomes a Dayeconomicindex
 * holding its own list of Economicindex entries. The pull loop keeps the current day, its index
 * list and the current index in local variables. Start tags create objects or fill fields from
 * element text. End tags attach each finished index to the day and each finished day to the
 * result.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Dayeconomicindex;
import com.mr.Aser.bean.Economicindex;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class EconomicindexWeekXmlPullParser implements IEconomicindexWeekParser  {
	private String tagName;

	@Override
	public List<Dayeconomicindex> doParse(InputStream in) {
		// Null is returned if input setup throws before START_DOCUMENT; a later parse error
		// returns the days finished so far.
		List<Dayeconomicindex> mList = null;
		List<Economicindex> eList = null;
		Dayeconomicindex obj_d = null;
		Economicindex obj = null;
		// 1 while inside a day element before its first index, 2 once an index has started
		int tag = 0;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Dayeconomicindex>();
					break;

				case XmlPullParser.START_TAG:
					tagName = parser.getName();

					if ("dayeconomicindex".equals(tagName)) {
						tag = 1;
						obj_d = new Dayeconomicindex();
						eList = new ArrayList<Economicindex>();
					}else if ("publishtime".equals(tagName)&&tag == 1) {
						obj_d.setPublishtime(parser.nextText());
					} else if ("economicindex".equals(tagName)) {
						tag = 2;
						obj = new Economicindex();
					} else if ("id".equals(tagName)) {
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
					if ("economicindex".equals(parser.getName())) {
						// setElist is called after each finished index, always with the same eList
						// instance, so a day with two indexes receives it twice; a day with no
						// index never gets setElist called.
						eList.add(obj);
						obj_d.setElist(eList);
					}else if ("dayeconomicindex".equals(parser.getName())) {
						mList.add(obj_d);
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
