/*
 * Reads a sys_time_query reply into one SysTimeQuery bean: LAST_ID and SYS_STATE are stored as
 * text, while TD_CNT and NEW_T are trimmed and parsed to int. RETCODE goes to a static field read
 * through getCode after the call, and MESSAGE is not read. On a parse or read error only the code
 * is cleared; the bean filled so far is still returned.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.SysTimeQuery;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <MEBS_MOBILE><REP name='sys_time_query'><RESULT><RETCODE/><MESSAGE/>
//   <LAST_ID/><TD_CNT/><NEW_T/><SYS_STATE/></RESULT></REP></MEBS_MOBILE>
// TD_CNT and NEW_T are integers; SYS_STATE is sent with every reply, errors included.
public class SysTimeQueryParser {

	private static String code;
	private String tagName;

	public SysTimeQuery doParse(InputStream in) {
		SysTimeQuery obj = null;
		String rCode = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					obj = new SysTimeQuery();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						rCode = parser.nextText();
					} else if ("LAST_ID".equals(tagName)) {
						obj.setLastId(parser.nextText());
					} else if ("TD_CNT".equals(tagName)) {
						// trim lets whitespace around the number pass, so " 12 " becomes 12.
						obj.setTraderCount(Integer.parseInt(parser.nextText().trim()));
					} else if ("NEW_T".equals(tagName)) {
						obj.setNewTrader(Integer.parseInt(parser.nextText().trim()));
					} else if ("SYS_STATE".equals(tagName)) {
						obj.setSysState(parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			rCode = null;
		} catch (IOException e) {
			e.printStackTrace();
			rCode = null;
		}
		code = rCode;
		return obj;
	}

	public static String getCode() {
		return code;
	}

}
