/*
 * Reads each researchReport element into a ResearchReport with title, summary, picture and file
 * addresses and creation time. Each report is added when its element closes, so the list follows
 * the document's newest-first order.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.ResearchReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><researchReport><title/><summary/><pictureurl/><fileurl/><createtime/></researchReport>...</list>
// createtime: 13-digit epoch ms, newest first.
public class ResearchReportXmlPullParser implements IResearchReportParser {

	private String tagName;

	@Override
	public List<ResearchReport> doParse(InputStream in) {
		List<ResearchReport> mList = null;
		ResearchReport obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// An empty <list/> yields an empty list, not null.
					mList = new ArrayList<ResearchReport>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("researchReport".equals(tagName)) {
						obj = new ResearchReport();
					} else if ("title".equals(tagName)) {
						obj.setTitle(parser.nextText());
					} else if ("summary".equals(tagName)) {
						obj.setSummary(parser.nextText());
					} else if ("pictureurl".equals(tagName)) {
						obj.setPictureurl(parser.nextText());
					} else if ("fileurl".equals(tagName)) {
						// The picture and file addresses are stored as the raw text, not resolved
						// against any server.
						obj.setFileurl(parser.nextText());
					} else if ("createtime".equals(tagName)) {
						// createtime is kept as its millisecond text and not converted.
						obj.setCreatetime(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("researchReport".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors are printed, and the partial list is returned.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
