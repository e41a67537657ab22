/*
 * Turns a tradequery reply into a list of TradeQuery records, one per REC element, plus a return
 * code and message kept in static fields for the getters. A REC start tag creates a fresh record,
 * the field tags after it fill that record, and the matching REC end tag appends it, so the list
 * keeps the order of the document. If parsing or reading fails, the list and code come back null,
 * while any message already read is kept.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.TradeQuery;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <MEBS_MOBILE><REP name='tradequery'><RESULT><RETCODE/><MESSAGE/></RESULT><RESULTLIST><REC><TRN/><ORN/><HLN/><COI/>
//   <TY/><SEF/><TRT/><QTY/><PR/><LIQPL/><COMM/><OTHERID/><TI/></REC>...</RESULTLIST></REP></MEBS_MOBILE>
public class HistoryQueryParser {

	// Result of the last doParse, read through the static getters.
	private static String code;
	private static String message;
	private String tagName;

	public List<TradeQuery> doParse(InputStream in) {
		List<TradeQuery> mList = null;
		TradeQuery obj = null;
		String rCode = null;
		String rMsg = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Created at document start, so a well-formed reply with no REC yields an
					// empty list rather than null; null then means the parse failed.
					mList = new ArrayList<TradeQuery>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						rCode = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						rMsg = parser.nextText();
					} else if ("REC".equals(tagName)) {
						// The field tags below write to whichever record this line made last, so
						// they are expected only inside a REC.
						obj = new TradeQuery();
					} else if ("TRN".equals(tagName)) {
						obj.setTrn(parser.nextText());
					} else if ("ORN".equals(tagName)) {
						obj.setOrn(parser.nextText());
					} else if ("HLN".equals(tagName)) {
						obj.setHln(parser.nextText());
					} else if ("COI".equals(tagName)) {
						obj.setCoi(parser.nextText());
					} else if ("TY".equals(tagName)) {
						obj.setTy(parser.nextText());
					} else if ("SEF".equals(tagName)) {
						obj.setSef(parser.nextText());
					} else if ("TRT".equals(tagName)) {
						obj.setTrt(parser.nextText());
					} else if ("QTY".equals(tagName)) {
						obj.setQty(parser.nextText());
					} else if ("PR".equals(tagName)) {
						obj.setPr(parser.nextText());
					} else if ("LIQPL".equals(tagName)) {
						obj.setLiqpl(parser.nextText());
					} else if ("COMM".equals(tagName)) {
						obj.setComm(parser.nextText());
					} else if ("OTHERID".equals(tagName)) {
						obj.setOtherid(parser.nextText());
					} else if ("TI".equals(tagName)) {
						obj.setTi(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("REC".equals(parser.getName())) {
						// A record is appended only on its REC end tag, so one cut off by an error
						// is never added; the error path sets the whole list to null in any case.
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			mList = null;
			rCode = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
			rCode = null;
		}
		code = rCode;
		message = rMsg;
		return mList;
	}

	public static String getCode() {
		return code;
	}

	public static String getMessage() {
		return message;
	}

}
