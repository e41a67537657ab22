/*
 * Turns commonmessage elements of an XML stream into Commonmessage objects with id, title, time
 * and summary. Each start tag creates an object that the following child elements fill, and the
 * matching end tag appends it, so a document with three such elements yields a list of three in
 * document order. Errors are printed and the partial list is returned.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Commonmessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommonmessageXmlPullParser implements ICommonmessageParser{
	private String tagName;

	@Override
	public List<Commonmessage> doParse(InputStream in) {
		List<Commonmessage> mList = null;
		Commonmessage obj = null;// 用于保存单个对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Commonmessage>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("commonmessage".equals(tagName)) {
						obj = new Commonmessage();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("time".equals(tagName)) {
						obj.setTime(parser.nextText());
					}else if ("summary".equals(tagName)) {
						// nextText fails if the element holds child elements, and that
						// XmlPullParserException ends the whole parse.
						obj.setSummary((parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("commonmessage".equals(parser.getName())) {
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
