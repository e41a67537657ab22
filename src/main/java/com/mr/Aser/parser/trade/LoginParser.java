/*
 * Fills a UserT bean with the RETCODE, MESSAGE and NAME texts of a logon reply, keeping the whole
 * result in the bean rather than in static fields. A parse or read error only prints the stack
 * trace: the bean built so far is still returned, or null if the error came before the document
 * start, so a caller checks the bean's code.
 */
package com.mr.Aser.parser.trade;

import android.util.Xml;

import com.mr.Aser.bean.UserT;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <MEBS_MOBILE><REP name='logon'><RESULT><RETCODE/><MESSAGE/><NAME/></RESULT></REP></MEBS_MOBILE>
// RETCODE: the session id on success (more than 2 characters), else a negative code with a MESSAGE.
public class LoginParser {

	private String tagName;

	public UserT doParse(InputStream in) {
		UserT obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					obj = new UserT();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("RETCODE".equals(tagName)) {
						obj.setCode(parser.nextText());
					} else if ("MESSAGE".equals(tagName)) {
						obj.setMessage(parser.nextText());
					} else if ("NAME".equals(tagName)) {
						obj.setName(parser.nextText());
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
		return obj;
	}

}
