/*
 * Turns an XML stream of appAd elements into a list of AppAd objects, one per element. A new
 * object is made on the appAd start tag, its fields are filled from child elements, and it is
 * added when appAd closes. Errors are printed, and whatever was parsed before the failure is
 * returned.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.AppAd;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppAdXmlPullParser implements IAppAdParser {
	private String tagName;

	@Override
	public List<AppAd> doParse(InputStream in) {
		List<AppAd> mList = null;
		AppAd obj = null;// 用于保存单个对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<AppAd>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("appAd".equals(tagName)) {
						obj = new AppAd();
					} else if ("id".equals(tagName)) {
						// nextText reads the element's text and leaves the parser on that
						// element's end tag, so the next() below skips past it and the END_TAG
						// case only sees record and wrapper closings.
						obj.setId(parser.nextText());
					} else if ("name".equals(tagName)) {
						obj.setName(parser.nextText());
					} else if ("link".equals(tagName)) {
						obj.setLink(parser.nextText());
					}else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					}else if ("order".equals(tagName)) {
						obj.setOrder(parser.nextText());
					}else if ("organId".equals(tagName)) {
						obj.setOrganId(parser.nextText());
					}else if ("organName".equals(tagName)) {
						obj.setOrganName((parser.nextText()));
					} 
					break;
				case XmlPullParser.END_TAG:
					if ("appAd".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				evenType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}
}
