/*
 * Parses cftc elements from an XML stream into ETFandCFTC objects, filling the report date, open
 * interest, long and short positions and gold close from child text. Each object is created on the
 * cftc start tag and added on its end tag. Tags outside this set, including any etf fields, match
 * no branch and are skipped.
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

public class CFTCXmlPullParser implements ICFTCParser {
	private String tagName;

	@Override
	public List<ETFandCFTC> doParse(InputStream in) {
		List<ETFandCFTC> mList = null;
		ETFandCFTC obj = null;// 用于保存单个对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<ETFandCFTC>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("cftc".equals(tagName)) {
						obj = new ETFandCFTC();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("report_date".equals(tagName)) {
						obj.setReport_date(parser.nextText());
					} else if ("open_interest".equals(tagName)) {
						obj.setOpen_interest(parser.nextText());
					}else if ("speculative_long".equals(tagName)) {
						obj.setSpeculative_long(parser.nextText());
					}else if ("speculative_short".equals(tagName)) {
						obj.setSpeculative_short(parser.nextText());
					}else if ("gold_close".equals(tagName)) {
						obj.setGold_close((parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("cftc".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				// next() advances to the next event, and the loop ends only on END_DOCUMENT, so a
				// truncated stream surfaces as an exception caught below.
				evenType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}
}
