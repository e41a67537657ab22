/*
 * Builds a list of Quotation records from a c_d_q reply, one per REC element, each holding the
 * CODE, BUY, SELL, LAST, HIGH and LOW texts as given. Records are created at the REC start tag and
 * added at its end tag, so the list follows document order. RETCODE and MESSAGE go to static
 * fields for getCode and getMessage; a parse or read error returns null and clears the code.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.Quotation;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <MEBS_MOBILE><REP name='c_d_q'><RESULT><RETCODE/><MESSAGE/></RESULT>
//   <RESULTLIST><REC><CODE/><BUY/><SELL/><LAST/><HIGH/><LOW/></REC>...</RESULTLIST></REP></MEBS_MOBILE>
public class QuotationParser {

	// Result of the last doParse, read through the static getters.
	private static String code;
	private static String message;
	private String tagName;

	public List<Quotation> doParse(InputStream in) {
		List<Quotation> mList = null;
		Quotation obj = null;
		String rCode = null;
		String rMsg = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Created at document start, so a reply without records returns an empty list.
					mList = new ArrayList<Quotation>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						rCode = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						rMsg = parser.nextText();
					} else if ("REC".equals(tagName)) {
						obj = new Quotation();
					} else if ("CODE".equals(tagName)) {
						// CODE inside a REC is the record's own code; it is a different element
						// from RETCODE, which fills the static code.
						obj.setCode(parser.nextText());
					} else if ("BUY".equals(tagName)) {
						obj.setBuy(parser.nextText());
					} else if ("SELL".equals(tagName)) {
						obj.setSell(parser.nextText());
					} else if ("LAST".equals(tagName)) {
						obj.setLast(parser.nextText());
					} else if ("HIGH".equals(tagName)) {
						obj.setHeigh(parser.nextText());
					} else if ("LOW".equals(tagName)) {
						obj.setLow(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("REC".equals(parser.getName())) {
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
