/*
 * Reads each pushcontent element into a PushContentDetial with its title, HTML content and
 * creation date, adding it to the list when the element closes.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.PushContentDetial;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><pushcontent><title/><content/><createdate/></pushcontent></list>
// content is HTML (escaped or CDATA).
public class PushcontentXmlPullParser implements IPushContentParser {

	private String tagName;

	@Override
	public List<PushContentDetial> doParse(InputStream in) {
		List<PushContentDetial> mList = null;
		PushContentDetial obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<PushContentDetial>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("pushcontent".equals(tagName)) {
						obj = new PushContentDetial();
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("content".equals(tagName)) {
						// nextText returns the text with entities resolved and CDATA unwrapped, so
						// the HTML arrives as plain markup.
						obj.setContent(parser.nextText());
					} else if ("createdate".equals(tagName)) {
						obj.setCreatedate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("pushcontent".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse or read error, the items completed so far are returned. An item whose end
			// tag was not reached is dropped.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
