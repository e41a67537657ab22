/*
 * Reads an XML stream as UTF-8 with Android's pull parser and turns each ContentInfo element into
 * an AboutOurs object by copying the text of its known child elements into the matching setters. A
 * record object is created on the ContentInfo start tag and appended to the list on the matching
 * end tag, so child tags fill whichever record is open. On a parse or I/O error the stack trace is
 * printed and the list built so far is returned.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.AboutOurs;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AboutOursXmlPullParser implements IAboutOursParser {

	private String tagName;


	@Override
	public List<AboutOurs> doParse(InputStream in) {
		List<AboutOurs> mList = null;
		AboutOurs obj = null;// 用于保存单个对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<AboutOurs>();
					break;
				case XmlPullParser.START_TAG:
					// Unknown tags, such as a root wrapper, match no branch and are passed over.
					tagName = parser.getName();
					if ("ContentInfo".equals(tagName)) {
						obj = new AboutOurs();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("name".equals(tagName)) {
						obj.setName(parser.nextText());
					} else if ("code".equals(tagName)) {
						obj.setCode(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("create_time".equals(tagName)) {
						obj.setCreate_time(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("ContentInfo".equals(parser.getName())) {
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
