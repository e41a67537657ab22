/*
 * Parses one XML stream into three results: the MinProductMarket list that doParse returns, plus a
 * MinProduct summary and a TradePeriod list held in static fields for getSummary and
 * getPeriodList. Opening tags start the summary and the entries, and closing tags publish or
 * append them. openTime appears under both entry kinds, so nowFarther_tag routes its text to the
 * bean opened last. Call doParse before the static getters.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.bean.TradePeriod;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MetalProductXmlPullParser implements IMetalProdutParser {

	private String tagName;
	private static MinProduct mProduct;
	/**
	 * Static like mProduct, so the getters return whatever the latest doParse on any instance
	 * left; both become null after a failed parse.
	 */
	private static List<TradePeriod> periodList = null;
	@Override
	public List<MinProductMarket> doParse(InputStream inputStream) {
		List<MinProductMarket> mpList = null;
		MinProductMarket mpm = null;
		MinProduct summary = null;
		TradePeriod period = null;
		XmlPullParser parser = Xml.newPullParser();
		// Holds the name of the last entry element opened, not a full parent stack, and is never
		// cleared at closing tags. For example, openTime inside tradePeriods goes to period, and
		// openTime inside minProductMarkets goes to mpm.
		String nowFarther_tag = null;
		try {
			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mpList = new ArrayList<MinProductMarket>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("minProduct".equals(tagName)) {
						summary = new MinProduct();
						// The period list is replaced here rather than at START_DOCUMENT, so
						// getPeriodList already returns the new list while it fills. getSummary
						// keeps the old summary until minProduct closes.
						periodList= new ArrayList<TradePeriod>();
					} else if ("code".equals(tagName)) {
						summary.setCode(parser.nextText());
					} else if ("max".equals(tagName)) {
						summary.setMax(parser.nextText());
					}else if ("maxtime".equals(tagName)) {
						summary.setMaxTime(parser.nextText());
					}else if ("min".equals(tagName)) {
						summary.setMin(parser.nextText());
					}else if ("mintime".equals(tagName)) {
						summary.setMinTime(parser.nextText());
					}else if ("totalTime".equals(tagName)) {
						summary.setTotaltime(parser.nextText());
					}else if ("tradePeriods".equals(tagName)) {
						period = new TradePeriod();
						nowFarther_tag = "tradePeriods";
					}
					else if("openTime".equals(tagName)&&"tradePeriods".equals(nowFarther_tag)) {
                        period.setOpenTime(parser.nextText());
					}  else if("closeTime".equals(tagName)) {
                        period.setCloseTime(parser.nextText());
					}else if ("minProductMarkets".equals(tagName)) {
						mpm = new MinProductMarket();
						nowFarther_tag = "minProductMarkets";
					} else if("open".equals(tagName)) {
                        mpm.setOpen(parser.nextText());
					} else if("high".equals(tagName)) {
                        mpm.setHigh(parser.nextText());
					} else if("low".equals(tagName)) {
                        mpm.setLow(parser.nextText());
					} else if("close".equals(tagName)) {
                        mpm.setClose(parser.nextText());
					} else if("openTime".equals(tagName)&&"minProductMarkets".equals(nowFarther_tag)) {
						mpm.setOpenTime(parser.nextText());
					}else if("average".equals(tagName)) {
						mpm.setAverage((parser.nextText()));	
					}
					break;
				case XmlPullParser.END_TAG:
					if ("tradePeriods".equals(parser.getName())) {
						periodList.add(period);
						
					}
					if ("minProduct".equals(parser.getName())) {
						mProduct = summary;
					}
					if ("minProductMarkets".equals(parser.getName())) {
						mpList.add(mpm);
					}
				
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			mpList = null;
			mProduct = null;
			periodList = null;
		} catch (IOException e) {
			e.printStackTrace();
			mpList = null;
			mProduct = null;
			periodList = null;
		}
		return mpList;
	}
	public static MinProduct getSummary() {
		return mProduct;
	}
	
	public static List<TradePeriod> getPeriodList() {
		return periodList;
	}
	

}
