/*
 * Turns a catalog reply into CatalogInfo objects, each holding its products, and records the
 * document's version in the static ver. Container start tags create a new object, field tags fill
 * the most recent one through nextText, and container end tags add it to its parent list. ver is
 * cleared at the start of every call, so getVersion reflects only the last call.
 */
package com.mr.Aser.parser;

import android.content.Context;
import android.util.Xml;

import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Product;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// <list><version/><catalogInfo><typeCode/><typeName/><product><code/><name/><typeId/><unit/><commissionRate/>
//   <marginRatioList/><singleCommissionMinNum/><singleCommissionMaxNum/></product>...</catalogInfo>...</list>
// version is left out when the posted version is already the current one.
public class CatalogInfosXmlPullParser {

	// Version of the last parsed document; null when it carried none.
	public static String ver;
	private String tagName;

	public List<CatalogInfo> doParse(InputStream in, Context context) {
		List<CatalogInfo> mList = null;
		List<Product> pList = null;
		CatalogInfo obj = null;
		Product pObj = null;
		ver = null;
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<CatalogInfo>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("version".equals(tagName)) {
						ver = parser.nextText();
					} else if ("catalogInfo".equals(tagName)) {
						obj = new CatalogInfo();
						pList = new ArrayList<Product>();
						// The product list is attached before it is filled, so products added at
						// later product end tags show up in this catalog through the shared list.
						obj.setpList(pList);
					} else if ("typeCode".equals(tagName)) {
						obj.setTypeCode(parser.nextText());
					} else if ("typeName".equals(tagName)) {
						obj.setTypeName(parser.nextText());
					} else if ("product".equals(tagName)) {
						pObj = new Product();
					} else if ("code".equals(tagName)) {
						// code and name always go to the current product, so these tags must sit
						// inside a product element. A field tag that comes before its container
						// has no object to fill.
						pObj.setCode(parser.nextText());
					} else if ("name".equals(tagName)) {
						pObj.setName(parser.nextText());
					} else if ("typeId".equals(tagName)) {
						pObj.setTypeId(parser.nextText());
					} else if ("unit".equals(tagName)) {
						pObj.setUnit(parser.nextText());
					} else if ("commissionRate".equals(tagName)) {
						pObj.setCommissionRate(parser.nextText());
					} else if ("marginRatioList".equals(tagName)) {
						pObj.setMarginRatioList(parser.nextText());
					} else if ("singleCommissionMinNum".equals(tagName)) {
						pObj.setSingleCommissionMinNum(parser.nextText());
					} else if ("singleCommissionMaxNum".equals(tagName)) {
						pObj.setSingleCommissionMaxNum(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("product".equals(parser.getName())) {
						pList.add(pObj);
					} else if ("catalogInfo".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// On malformed XML or a read error, the list built so far is returned, holding only
			// the entries whose end tags were reached.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

	public static String getVersion() {
		return ver;
	}

}
