/*
 * Parses commentcontent elements from XML into Commentcontent objects holding content, head image
 * URL, id, true name and user id. Each commentcontent start tag opens a new object, its child
 * elements fill it through nextText, and it is appended when the element closes. Errors print a
 * stack trace, and the records read so far are returned.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Commentcontent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommentsXmlPullParser implements ICommentsParser {
	private String tagName;

	@Override
	public List<Commentcontent> doParse(InputStream in) {
		List<Commentcontent> mList = null;
		Commentcontent obj = null;// 用于保存单个对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Commentcontent>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Field tags must follow a commentcontent start tag, since obj is null until
					// the first one.
					if ("commentcontent".equals(tagName)) {
						obj = new Commentcontent();
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("headurl".equals(tagName)) {
						obj.setHeadurl(parser.nextText());
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("trueName".equals(tagName)) {
						obj.setTrueName(parser.nextText());
					} else if ("userId".equals(tagName)) {
						obj.setUserId((parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("commentcontent".equals(parser.getName())) {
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
		// Empty when the stream holds no commentcontent elements, and null only if the input could
		// not be set.
		return mList;
	}

}
