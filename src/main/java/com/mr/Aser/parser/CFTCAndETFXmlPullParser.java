/*
 * Reads a feed that may mix cftc and etf records into one list of ETFandCFTC objects, kept in
 * document order. Both element names start a fresh object and both add it when they close, so the
 * two kinds share one type and differ only in which setters were called. Child tags are matched by
 * name alone, whatever record they sit in. Parse or I/O errors are printed and the partial list is
 * returned.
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

public class CFTCAndETFXmlPullParser implements ICFTCAndETFParser{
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
					} else if ("etf".equals(tagName)) {
						obj = new ETFandCFTC();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("pubtime".equals(tagName)) {
						obj.setPubtime(parser.nextText());
					}else if ("volume_ounce".equals(tagName)) {
						obj.setVolume_ounce(parser.nextText());
					}else if ("volume_ton".equals(tagName)) {
						obj.setVolume_ton(parser.nextText());
					}else if ("totalvalue".equals(tagName)) {
						obj.setTotalvalue((parser.nextText()));
					} else if ("more_less".equals(tagName)) {
						obj.setMore_less(parser.nextText());
					}else if ("type".equals(tagName)) {
						obj.setType(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("cftc".equals(parser.getName())) {
						mList.add(obj);
					}else if ("etf".equals(parser.getName()))
					{
						// Example: a cftc element followed by an etf element gives a two-item list
						// with the cftc record first.
						mList.add(obj);
					}
					break;
				}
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
