/*
 * Parses dataScanList elements into DataScan article objects, copying id, title, picture URL,
 * summary, content, dates, publisher fields, type, top flag and click count from their child
 * elements. A record opens on the dataScanList start tag and is added to the list when that tag
 * closes, so each such element becomes one list entry in document order. Errors print a stack
 * trace and return the list built so far.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.DataScan;
import com.mr.Aser.bean.MinProduct;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataScanXmlPullParser implements IDataScanParser{
	private String tagName;
	private static MinProduct mProject;
	@Override
	public List<DataScan> doParse(InputStream in) {
		List<DataScan> mList = null;
		DataScan  obj = null;// 用于保存单个对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<DataScan>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// dataScanList marks one record here, not the whole list, and a wrapper root
					// element matches no branch.
					if ("dataScanList".equals(tagName)) {
						obj = new DataScan();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("pictureurl".equals(tagName)) {
						obj.setPictureurl(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("createdate".equals(tagName)) {
						obj.setCreatedate(parser.nextText());
					} else if ("publishid".equals(tagName)) {
						obj.setPublishid(parser.nextText());
					} else if ("publishers".equals(tagName)) {
						obj.setPublishers(parser.nextText());
					} else if ("type".equals(tagName)) {
						obj.setType(parser.nextText());
					} else if ("istop".equals(tagName)) {
						obj.setIstop(parser.nextText());
					} else if ("clickcount".equals(tagName)) {
						// clickcount is stored as text, with no number conversion here.
						obj.setClickcount((parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("dataScanList".equals(parser.getName())) {
						// Example: two dataScanList elements give two objects, each added once on
						// its own end tag.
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
	
	public static MinProduct getproduct() {
		return mProject;
	}

}
