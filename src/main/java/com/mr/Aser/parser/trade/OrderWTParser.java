/*
 * Parses a my_order_query reply into a list of OrderQueryWT records, one for each REC element, in
 * document order. Besides RETCODE and MESSAGE, the reply's COUNT and UT texts are captured in
 * local variables and published to static fields only when parsing ends, where getCount and getUT
 * return them as strings with no conversion. A REC start tag creates the record, the following
 * field tags fill it, and the REC end tag appends it. On a parse or read error the list and code
 * become null, but any message, count and UT already read are kept.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.OrderQueryWT;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <MEBS_MOBILE><REP name='my_order_query'><RESULT><RETCODE/><MESSAGE/><COUNT/><UT/></RESULT><RESULTLIST><REC><ORDER_NO/>
//   <COI/><COID/><TYPE/><OT/><SEF/><STA/><QTY/><PRI/><STOPLOSS/><STOPPROFIT/><FMAR/><FFEE/><HNO/></REC>...</RESULTLIST></REP></MEBS_MOBILE>
public class OrderWTParser {

	// Result of the last doParse, read through the static getters.
	private static String code;
	private static String message;
	/**
	 * COUNT text of the last reply, or null if it had none; it is kept as text and not compared
	 * with the list size.
	 */
	private static String count;
	private static String ut;
	private String tagName;

	public List<OrderQueryWT> doParse(InputStream in) {
		List<OrderQueryWT> mList = null;
		OrderQueryWT obj = null;
		String rCode = null;
		String rMsg = null;
		String rCount = null;
		String rUt = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// Made at document start, so a valid reply without records returns an empty
					// list.
					mList = new ArrayList<OrderQueryWT>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						rCode = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						rMsg = parser.nextText();
					} else if ("COUNT".equals(tagName)) {
						rCount = parser.nextText();
					} else if ("UT".equals(tagName)) {
						rUt = parser.nextText();
					} else if ("REC".equals(tagName)) {
						// Starts a new record; field tags write to this object until the next REC
						// start.
						obj = new OrderQueryWT();
					} else if ("ORDER_NO".equals(tagName)) {
						obj.setOrderNo(parser.nextText());
					} else if ("COI".equals(tagName)) {
						obj.setCoi(parser.nextText());
					} else if ("COID".equals(tagName)) {
						obj.setCoid(parser.nextText());
					} else if ("TYPE".equals(tagName)) {
						obj.setType(parser.nextText());
					} else if ("OT".equals(tagName)) {
						obj.setOt(parser.nextText());
					} else if ("SEF".equals(tagName)) {
						obj.setSef(parser.nextText());
					} else if ("STA".equals(tagName)) {
						obj.setSta(parser.nextText());
					} else if ("QTY".equals(tagName)) {
						obj.setQty(parser.nextText());
					} else if ("PRI".equals(tagName)) {
						obj.setPri(parser.nextText());
					} else if ("STOPLOSS".equals(tagName)) {
						obj.setStoploss(parser.nextText());
					} else if ("STOPPROFIT".equals(tagName)) {
						obj.setStopprofit(parser.nextText());
					} else if ("FMAR".equals(tagName)) {
						obj.setFmar(parser.nextText());
					} else if ("FFEE".equals(tagName)) {
						obj.setFfee(parser.nextText());
					} else if ("HNO".equals(tagName)) {
						obj.setHno(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("REC".equals(parser.getName())) {
						// Appended at its end tag, so each complete REC lands in the list once.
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
		// All four statics are set together after the loop, so they always describe the same
		// reply.
		code = rCode;
		message = rMsg;
		count = rCount;
		ut = rUt;
		return mList;
	}

	public static String getCode() {
		return code;
	}

	public static String getMessage() {
		return message;
	}

	public static String getCount() {
		return count;
	}

	public static String getUT() {
		return ut;
	}

}
