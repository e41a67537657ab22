/*
 * Parses an XML stream into Moentrust beans with Android's pull parser. Each moentrustlist element
 * opens a bean, recognised children store their text through setters, and the closing
 * moentrustlist tag appends the bean. Failures return a fresh empty list rather than null, so
 * callers cannot tell a failed parse from a document with no records.
 */
package com.mr.Aser.parser;

import android.util.Log;
import android.util.Xml;

import com.mr.Aser.bean.Moentrust;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MoEntrustXmlPullParser implements IMoEntrustParser {

	private String tagName ;
	
	@Override
	public List<Moentrust> doParse(InputStream inputStream) {
		List<Moentrust> mList = null;
		Moentrust obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {

			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Moentrust>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					if ("moentrustlist".equals(tagName)) {
						obj = new Moentrust();
					} else if ("id".equals(tagName)) {
						obj.setId(parser.nextText());
					} else if ("userid".equals(tagName)) {
						obj.setUserid(parser.nextText());
					} else if ("product_code".equals(tagName)) {
						obj.setProduct_code(parser.nextText());
			   		} else if ("product_name".equals(tagName)) {
			   			obj.setProduct_name(parser.nextText());
					}else if ("contract".equals(tagName)) {
						obj.setContract(parser.nextText());
					}
					else if ("trade_type".equals(tagName)) {
						obj.setTrade_type(parser.nextText());
					} else if("direction".equals(tagName)) {
						obj.setDirection(parser.nextText());
					}  else if("pending_direction".equals(tagName)) {
						obj.setPending_direction(parser.nextText());
					} else if("type".equals(tagName)) {
						obj.setType(parser.nextText());
					} else if("status".equals(tagName)) {
						obj.setStatus(parser.nextText());
					} else if("price".equals(tagName)) {
						obj.setPrice(parser.nextText());
					} else if("stop_gain_price".equals(tagName)) {
						obj.setStop_gain_price(parser.nextText());
					} else if("stop_loss_price".equals(tagName)) {
						obj.setStop_loss_price(parser.nextText());
					}else if("createtime".equals(tagName)) {
						obj.setCreatetime(parser.nextText());
					} else if("positionid".equals(tagName)) {
						obj.setPositionid(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// The null check skips a closing moentrustlist tag that arrives before any
					// opening one. The running count is logged after each add.
					if ("moentrustlist".equals(parser.getName())&&obj!=null) {
						mList.add(obj);
						Log.d("xmlParser", mList.size()+"");
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Errors discard any records already read and return a new empty list, so this path
			// never hands the caller null.
			e.printStackTrace();
			return new ArrayList<Moentrust>();
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<Moentrust>();
		}
		// The loop only ends on END_DOCUMENT, so mList was created at START_DOCUMENT and this size
		// call has a list to work on.
		Log.d("xmlParser", "xmlsize>>"+mList.size());
		return mList;
	}

}
