/*
 * Parses an XML stream of organizationlInfo elements into OrganizationlInfo beans with Android's
 * pull parser. A start tag creates a bean, and the text of id, type, title, content and pubDate
 * fills it. The end tag appends the bean. Unlike a partial result, any read or parse error makes
 * the method return null.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.OrganizationlInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrganizationXmlPullParser implements IOrganizationParser {

	/**
	 * Only used inside the START_TAG step that sets it.
	 */
	private String tagName;

	/**
	 * Returns one OrganizationlInfo per organizationlInfo element, or null if reading or
	 * parsing the input fails.
	 */
	@Override
	public List<OrganizationlInfo> doParse(InputStream inputStream) {
		List<OrganizationlInfo> mList = null;
		XmlPullParser pullParser = Xml.newPullParser();
		OrganizationlInfo organizationlInfo = null;
		try {
			pullParser.setInput(inputStream, "utf-8");
			int type = pullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<OrganizationlInfo>();
					break;
				case XmlPullParser.START_TAG:
					tagName = pullParser.getName();
					// Field tags must follow this start tag, since the bean is only created here.
					if ("organizationlInfo".equals(tagName)) {
						organizationlInfo = new OrganizationlInfo();
					} else if ("id".equals(tagName)) {
						// nextText returns the text and stops on </id>, which the next() below
						// skips.
						organizationlInfo.setId(pullParser.nextText());
					} else if ("type".equals(tagName)) {
						organizationlInfo.setType(pullParser.nextText());
					} else if ("title".equals(tagName)) {
						organizationlInfo.setTitle(pullParser.nextText());
					} else if ("content".equals(tagName)) {
						organizationlInfo.setContent(pullParser.nextText());
					} else if ("pubDate".equals(tagName)) {
						organizationlInfo.setPubDate(pullParser.nextText());
					}
					
					break;
				case XmlPullParser.END_TAG:
					if ("organizationlInfo".equals(pullParser.getName())) {
						// Example: two complete organizationlInfo elements give a list of size 2,
						// and an input with none gives an empty list.
						mList.add(organizationlInfo);
					}
					break;
				}
				type = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// The partially filled list is discarded, so callers see null rather than a partial
			// result.
			mList = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
		}
		return mList;
	}
}
