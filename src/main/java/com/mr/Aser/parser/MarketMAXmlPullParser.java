/*
 * Parses one XML stream into a list of KProductMarket beans plus one KProduct summary with
 * Android's pull parser. Each kProductMarket element becomes a bean holding its open, high, low,
 * close, openTime and ma5/ma10/ma30 texts, appended at its closing tag. The kProduct element's
 * code, max and min fill a summary that is stored in the static mProject when it closes. Callers
 * run doParse first and then read getproduct.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.KProduct;
import com.mr.Aser.bean.KProductMarket;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketMAXmlPullParser implements IMarketMAParser {

	private String tagName;
	/**
	 * Static, so every instance shares it. A failed parse resets it to null, and a document
	 * without a kProduct element leaves the previous value in place.
	 */
	private  static KProduct mProject;
	@Override
	public List<KProductMarket> doParse(InputStream inputStream) {
		List<KProductMarket> maList = null;
		KProductMarket mma = null;
		KProduct product = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					maList = new ArrayList<KProductMarket>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Both record kinds share one flat tag switch, so code, max and min always go
					// to the summary and the remaining recognised tags always go to the current
					// bar.
					if ("kProduct".equals(tagName)) {
						product = new KProduct();
					} else if ("code".equals(tagName)) {
						product.setCode(parser.nextText());
					} else if ("max".equals(tagName)) {
						product.setMax(parser.nextText());
					}else if ("min".equals(tagName)) {
						product.setMin(parser.nextText());
					}
					else if ("kProductMarket".equals(tagName)) {
						mma = new KProductMarket();
					} else if("openTime".equals(tagName)) {
                        mma.setOpenTime(parser.nextText());
					}  else if("open".equals(tagName)) {
                        mma.setOpen(parser.nextText());
					} else if("high".equals(tagName)) {
                        mma.setHigh(parser.nextText());
					} else if("low".equals(tagName)) {
                        mma.setLow(parser.nextText());
					} else if("close".equals(tagName)) {
                        mma.setClose(parser.nextText());
					} else if("ma5".equals(tagName)) {
                        mma.setMa5(parser.nextText());
					} else if("ma10".equals(tagName)) {
						mma.setMa10(parser.nextText());
					} else if("ma30".equals(tagName)) {
                        mma.setMa30(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("kProduct".equals(parser.getName())) {
						// The summary is published only at its closing tag, so getproduct returns
						// the previous value until the kProduct element has ended.
						mProject = product;
					}
					if ("kProductMarket".equals(parser.getName())) {
						maList.add(mma);
					}
				
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			maList = null;
			mProject = null;
		} catch (IOException e) {
			e.printStackTrace();
			maList = null;
			mProject = null;
		}
		return maList;
	}
	
	public static KProduct getproduct(){
		return mProject;
	}

}
