/*
 * Reads a commodity query reply. RETCODE and MESSAGE go to static fields read through getCode and
 * getMsg, and each REC becomes a Commodity added to the returned list at its end tag. Every
 * numeric field is stored as raw text, so parsing and range checks are left to the caller. The
 * statics are replaced on every call, so a getter reflects only the latest parse.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.Commodity;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <MEBS_MOBILE><REP name='commodity_query'><RESULT><RETCODE/><MESSAGE/></RESULT><RESULTLIST><REC><CODE_ID/><CODE_NAME/>
//   <CTS/><MAV/><SPREAD/><XOBDD/><XOSDD/><BPDD/><SPDD/><STOPLP/><STOPPP/><PMAXH/><PMINH/><UODDDF/><UODDMAX/><UODDMIN/></REC>...
//   </RESULTLIST></REP></MEBS_MOBILE>   (all but CODE_ID/CODE_NAME numeric; PMAXH, PMINH integers)
public class CommodityParser {

	// Result of the last doParse, read through the static getters.
	private static String code;
	private static String msg;
	private String tagName;

	public List<Commodity> doParse(InputStream in) {
		List<Commodity> mList = null;
		Commodity obj = null;
		String rCode = null;
		String rMsg = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// A reply with no REC gives an empty list, not null; the code, read
					// separately, tells whether the query itself succeeded.
					mList = new ArrayList<Commodity>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						rCode = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						rMsg = parser.nextText();
					} else if ("REC".equals(tagName)) {
						obj = new Commodity();
					} else if ("CODE_ID".equals(tagName)) {
						// Field tags fill the object from the last REC start tag, so they must
						// appear inside a REC element.
						obj.setCodeId(parser.nextText());
					} else if ("CODE_NAME".equals(tagName)) {
						obj.setCodeName(parser.nextText());
					} else if ("CTS".equals(tagName)) {
						obj.setCts(parser.nextText());
					} else if ("MAV".equals(tagName)) {
						obj.setMav(parser.nextText());
					} else if ("SPREAD".equals(tagName)) {
						obj.setSpread(parser.nextText());
					} else if ("XOBDD".equals(tagName)) {
						obj.setXobdd(parser.nextText());
					} else if ("XOSDD".equals(tagName)) {
						obj.setXosdd(parser.nextText());
					} else if ("BPDD".equals(tagName)) {
						obj.setBpdd(parser.nextText());
					} else if ("SPDD".equals(tagName)) {
						obj.setSpdd(parser.nextText());
					} else if ("STOPLP".equals(tagName)) {
						obj.setStoplp(parser.nextText());
					} else if ("STOPPP".equals(tagName)) {
						obj.setStoppp(parser.nextText());
					} else if ("PMAXH".equals(tagName)) {
						obj.setPmaxh(parser.nextText());
					} else if ("PMINH".equals(tagName)) {
						obj.setPminh(parser.nextText());
					} else if ("UODDDF".equals(tagName)) {
						obj.setUodddf(parser.nextText());
					} else if ("UODDMAX".equals(tagName)) {
						obj.setUoddmax(parser.nextText());
					} else if ("UODDMIN".equals(tagName)) {
						obj.setUoddmin(parser.nextText());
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
			// Any parse or read error drops the records and the code, so callers see a null list
			// and a null getCode. msg keeps any MESSAGE read before the error.
			mList = null;
			rCode = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
			rCode = null;
		}
		// These are written after the loop, so during parsing the getters still return the
		// previous call's values.
		code = rCode;
		msg = rMsg;
		return mList;
	}

	public static String getCode() {
		return code;
	}

	public static String getMsg() {
		return msg;
	}

}
