/*
 * Reads an XML stream of history records into a list of Mohistory beans in one forward pass of
 * Android's pull parser. A mohistorylist start tag opens a fresh bean, and the text of each
 * recognised child element is stored through the matching string setter. The bean is appended when
 * the mohistorylist end tag arrives. Unrecognised elements, such as a wrapping root, are skipped,
 * but their children are still visited.
 */
package com.mr.Aser.parser;

import android.util.Log;
import android.util.Xml;

import com.mr.Aser.bean.Mohistory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 订单XML解析类
 * 
 *
 */
public class MoHistoryXmlPullParser implements IMoHistoryParser {

	/**
	 * Set and read within the same START_TAG step, so its value between calls has no effect.
	 */
	private String tagName;
	
	@Override
	public List<Mohistory> doParse(InputStream inputStream) {
		List<Mohistory> mList = null;
		Mohistory obj = null;
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			// Right after setInput the current event is START_DOCUMENT, so the first pass of the
			// loop creates the list before any record can be added.
			pullParser.setInput(inputStream, "utf-8");
			int type = pullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Mohistory>();
					break;
				case XmlPullParser.START_TAG:
					tagName = pullParser.getName();
					if("mohistorylist".equals(tagName)){
					    obj = new Mohistory();
					}else if("commission".equals(tagName)){
						// nextText returns the element's text, which is empty for a self-closing
						// tag, and leaves the parser on that element's end tag. The next() at the
						// bottom then steps past it, so END_TAG only sees record and unrecognised
						// end tags. Field tags must come after a mohistorylist start tag, since
						// obj is only assigned there.
						obj.setCommission(pullParser.nextText());
					}else if("createtime".equals(tagName)){
						obj.setCreatetime(pullParser.nextText());
					}else if("dealType".equals(tagName)){
						obj.setDealType(pullParser.nextText());
					}else if("direction".equals(tagName)){
						obj.setDirection(pullParser.nextText());
					}else if("entrustid".equals(tagName)){
						obj.setEntrustid(pullParser.nextText());
					}else if("gainLoss".equals(tagName)){
						obj.setGainLoss(pullParser.nextText());
					}else if("id".equals(tagName)){
						obj.setId(pullParser.nextText());
					}else if("offsetType".equals(tagName)){
						obj.setOffsetType(pullParser.nextText());
					}else if("operateType".equals(tagName)){
						obj.setOperateType(pullParser.nextText());
					}else if("positionid".equals(tagName)){
						obj.setPositionid(pullParser.nextText());
					}else if("price".equals(tagName)){
						obj.setPrice(pullParser.nextText());
					}else if("productCode".equals(tagName)){
						obj.setProductCode(pullParser.nextText());
					}else if("productName".equals(tagName)){
						obj.setProductName(pullParser.nextText());
					}else if("type".equals(tagName)){
						obj.setType(pullParser.nextText());
					}else if("userid".equals(tagName)){
						obj.setUserid(pullParser.nextText());
					}else if("volume".equals(tagName)){
						obj.setVolume(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if("mohistorylist".equals(pullParser.getName())){
						// Trace for <mohistorylist><id>7</id></mohistorylist>: the start tag makes
						// obj, id gets "7", and this end tag adds obj, so the list size is 1.
						mList.add(obj);
						Log.d("xmlParser", mList.size()+"");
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
		// After a read or parse error, the records added before the failure are still logged and
		// returned.
		Log.d("xmlParser", "xmlsize>>"+mList.size());
		return mList;
	}

}
