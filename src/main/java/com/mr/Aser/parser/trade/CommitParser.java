/*
 * Extracts RETCODE and MESSAGE from a trading reply, returning the code and keeping both in static
 * fields that the getters read until the next call. Any RETCODE or MESSAGE tag in the document is
 * taken, and a later one replaces an earlier one.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <MEBS_MOBILE><REP name='logoff|order_x|order_s|order_wd|change_password'>
//   <RESULT><RETCODE/><MESSAGE/></RESULT></REP></MEBS_MOBILE>
public class CommitParser {

	// Result of the last doParse, read through the static getters.
	private static String code;
	private static String msg;
	private String tagName;

	public String doParse(InputStream in) {
		String rCode = null;
		String rMsg = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						rCode = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						rMsg = parser.nextText();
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
		// The statics are set even after an error, to whatever was read before it, so a null code
		// means none was read.
		code = rCode;
		msg = rMsg;
		return rCode;
	}

	public static String getCode() {
		return code;
	}

	public static String getMsg() {
		return msg;
	}

}
