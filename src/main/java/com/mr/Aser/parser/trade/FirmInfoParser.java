/*
 * Reads a firm_info reply from an XML pull parser into one FirmInfo bean, filling a field for each
 * known tag found anywhere in the stream and skipping unknown tags. The return code and message do
 * not go into the bean but into static fields, so a caller runs doParse first and then reads
 * getCode and getMessage; the next parse by any instance replaces them. On a malformed document or
 * a read error the method returns null and the code becomes null.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.FirmInfo;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <MEBS_MOBILE><REP name='firm_info'><RESULT><RETCODE/><MESSAGE/><FN/><FI/><CSTA/><EQT/><RF/><IFN/><CM/><BF/>
//   <IOF/><PL/><FEE/><RM/><ORF/><ZTIOF/><CD/><ORFM/><ORFF/></RESULT></REP></MEBS_MOBILE>
// All amounts are decimal numbers; CSTA is one of U N F D C.
public class FirmInfoParser {

	/**
	 * Static, so shared by all instances: holds the RETCODE text of the most recent doParse, or
	 * null when that parse failed or had no RETCODE.
	 */
	private static String code;
	private static String message;
	private String tagName;

	public FirmInfo doParse(InputStream in) {
		FirmInfo obj = null;
		String rCode = null;
		String rMsg = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The bean is made when the document starts, so it exists before any field tag
					// is seen, and a well-formed reply with no known tags still yields a non-null
					// bean on which no setter was called.
					obj = new FirmInfo();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// so the following next() moves past it; an empty element gives an empty
						// string.
						rCode = parser.nextText();
					} else if ("MESSAGE".equals(tagName)) {
						rMsg = parser.nextText();
					} else if ("FN".equals(tagName)) {
						obj.setFn(parser.nextText());
					} else if ("FI".equals(tagName)) {
						obj.setFi(parser.nextText());
					} else if ("CSTA".equals(tagName)) {
						obj.setCsta(parser.nextText());
					} else if ("EQT".equals(tagName)) {
						obj.setEqt(parser.nextText());
					} else if ("RF".equals(tagName)) {
						obj.setRf(parser.nextText());
					} else if ("IFN".equals(tagName)) {
						obj.setIfn(parser.nextText());
					} else if ("CM".equals(tagName)) {
						obj.setCm(parser.nextText());
					} else if ("BF".equals(tagName)) {
						obj.setBf(parser.nextText());
					} else if ("IOF".equals(tagName)) {
						obj.setIof(parser.nextText());
					} else if ("PL".equals(tagName)) {
						obj.setPl(parser.nextText());
					} else if ("FEE".equals(tagName)) {
						obj.setFee(parser.nextText());
					} else if ("RM".equals(tagName)) {
						obj.setRm(parser.nextText());
					} else if ("ORF".equals(tagName)) {
						obj.setOrf(parser.nextText());
					} else if ("ZTIOF".equals(tagName)) {
						obj.setZtiof(parser.nextText());
					} else if ("CD".equals(tagName)) {
						obj.setCd(parser.nextText());
					} else if ("ORFM".equals(tagName)) {
						obj.setOrfm(parser.nextText());
					} else if ("ORFF".equals(tagName)) {
						obj.setOrff(parser.nextText());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// Only the bean and the code are cleared on failure; a MESSAGE read before the error
			// is still published through getMessage.
			obj = null;
			rCode = null;
		} catch (IOException e) {
			e.printStackTrace();
			obj = null;
			rCode = null;
		}
		// Results reach the statics only after the loop ends, so during a parse the getters still
		// return the previous call's values.
		code = rCode;
		message = rMsg;
		return obj;
	}

	public static String getCode() {
		return code;
	}

	public static String getMessage() {
		return message;
	}

}
