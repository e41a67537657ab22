/*
 * Converts an XML stream into Newdocumentaryinfos beans with Android's pull parser. Each
 * newdocumentaryinfos element starts a bean, its recognised child elements' text is stored through
 * the setters, and the closing tag adds the bean to the list.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Newdocumentaryinfos;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class NewdocumentaryInfoXmlPullParser implements INewdocumentaryInfoParser {

	/**
	 * Read only within the START_TAG step that assigns it.
	 */
	private String tagName;

	@Override
	public List<Newdocumentaryinfos> doParse(InputStream inputStream) {
		List<Newdocumentaryinfos> mList = null;
		XmlPullParser pullParser = Xml.newPullParser();
		Newdocumentaryinfos newdocumentaryinfos = null;
		try {
			pullParser.setInput(inputStream, "utf-8");
			int type = pullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Newdocumentaryinfos>();// 创建一个集合对象。
					break;
				case XmlPullParser.START_TAG:
					tagName = pullParser.getName();
					// A fresh bean per record, so values never carry over from the previous one.
					if ("newdocumentaryinfos".equals(tagName)) {
						newdocumentaryinfos = new Newdocumentaryinfos();
					} else if ("id".equals(tagName)) {
						// nextText consumes the text and this child's end tag, so only record or
						// unrecognised end tags reach END_TAG.
						newdocumentaryinfos.setId(pullParser.nextText());
					} else if ("truename".equals(tagName)) {
						newdocumentaryinfos.setTruename(pullParser.nextText());
					} else if ("oprate_type".equals(tagName)) {
						newdocumentaryinfos.setOprate_type(pullParser.nextText());
					}else if ("exchange_name".equals(tagName)) {
						newdocumentaryinfos.setExchange_name(pullParser.nextText());
					}else if ("content".equals(tagName)) {
						newdocumentaryinfos.setContent(pullParser.nextText());
					}else if ("createtime".equals(tagName)) {
						newdocumentaryinfos.setCreatetime(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Records without a matching end tag, for example in truncated input, are
					// never added.
					if ("newdocumentaryinfos".equals(pullParser.getName())) {
						mList.add(newdocumentaryinfos);
					}
					break;
				}
				type = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// On failure, the records completed before the error are returned.
		return mList;
	}

}
