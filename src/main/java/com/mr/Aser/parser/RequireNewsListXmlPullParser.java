/*
 * Reads each requireNews element into a RequireNews with id, title, summary, HTML content, picture
 * path and creation time. Each item is added to the list at its end tag, so the list keeps
 * document order.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.RequireNews;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><requireNews><id/><title/><summary/><content/><pictureurl/><createdate/></requireNews>...</list>
// createdate: 13-digit epoch ms, newest first; content is HTML (escaped or CDATA).
public class RequireNewsListXmlPullParser implements IRequireNewsListParser {

	private String tagName;

	@Override
	public List<RequireNews> doParse(InputStream in) {
		List<RequireNews> mList = null;
		RequireNews obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// The list is created at the document start, so an empty <list/> gives an
					// empty list.
					mList = new ArrayList<RequireNews>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("requireNews".equals(tagName)) {
						obj = new RequireNews();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					} else if ("content".equals(tagName)) {
						obj.setContent(parser.nextText());
					} else if ("pictureurl".equals(tagName)) {
						// pictureurl is stored exactly as sent, with no server address added here.
						obj.setPictureurl(parser.nextText());
					} else if ("createdate".equals(tagName)) {
						// createdate stays as the millisecond text; converting it to a date is
						// left to the caller.
						obj.setCreatedate(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("requireNews".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse or read error returns the items already completed rather than null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
