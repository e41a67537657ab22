/*
 * Parses AppSet configuration records from XML, each holding scalar fields plus a nested list of
 * Dasein entries. Two objects can be open at once: obj for the current AppSet and dObj for the
 * current dasein, and the tag name decides which one a child's text goes to. Each closing dasein
 * appends to the current AppSet's list, and each closing AppSet appends to the result.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.AppSet;
import com.mr.Aser.bean.Dasein;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AppSetXmlPullParser implements IAppSetParser {
	private String tagName;


	@Override
	public List<AppSet> doParse(InputStream in) {
		List<AppSet> mList = null;
		List<Dasein> dlist = null;
		AppSet obj = null;// 用于保存单个对象
		Dasein dObj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<AppSet>();
					// A first dasein list for the document. Each AppSet starts its own list,
					// holding only its own dasein entries.
					dlist = new ArrayList<Dasein>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();// AppSet:手机配置信息  ,dasein:板块信息
					if ("AppSet".equals(tagName)) {
						obj = new AppSet();
						dlist = new ArrayList<Dasein>();
					} else if ("version".equals(tagName)) {
						obj.setVersion(parser.nextText());
					} else if ("orga_code".equals(tagName)) {
						obj.setOrga_code(parser.nextText());
					}else if ("product_name".equals(tagName)) {
						obj.setProduct_name(parser.nextText());
					}else if ("log_url".equals(tagName)) {
						obj.setLog_url(parser.nextText());
					} else if ("dasein".equals(tagName)) {
						// dasein entries must sit inside an AppSet, and fullname, name, type and
						// order then write to dObj, not to the AppSet.
						dObj = new Dasein();
					} else if ("fullname".equals(tagName)) {
						dObj.setFullname(parser.nextText());
					} else if ("name".equals(tagName)) {
						dObj.setName(parser.nextText());
					}else if ("type".equals(tagName)) {
						dObj.setType(parser.nextText());
					}else if ("order".equals(tagName)) {
						dObj.setOrder((parser.nextText()));
					} 
					break;
				case XmlPullParser.END_TAG:
					if ("dasein".equals(parser.getName())) {
						dlist.add(dObj);
						// The list is set again after every dasein, so an AppSet with no dasein
						// children never gets a list assigned. With three entries the same list is
						// set three times and ends holding all three.
						obj.setDaseinList(dlist);
					}else if ("AppSet".equals(parser.getName())) {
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
