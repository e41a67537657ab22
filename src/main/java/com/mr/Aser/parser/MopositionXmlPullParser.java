/*
 * Reads an XML stream of position records into a list of Moposition beans in one pass of Android's
 * pull parser. A mopositionlist start tag creates a bean, and each recognised child element's text
 * fills the matching string setter. The bean is added to the list on the mopositionlist end tag.
 * Other elements are ignored, while their children are still examined.
 */
package com.mr.Aser.parser;

import android.util.Log;
import android.util.Xml;

import com.mr.Aser.bean.Moposition;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 持仓XML解析类
 * 
 *
 */
public class MopositionXmlPullParser implements IMopositionParser {

	/**
	 * Only meaningful inside the START_TAG step that sets it.
	 */
	private String tagName;
	
	@Override
	public List<Moposition> doParse(InputStream inputStream) {
		List<Moposition> mList = null;
		Moposition obj = null;
		XmlPullParser pullParser = Xml.newPullParser();
		try {
			pullParser.setInput(inputStream, "utf-8");
			// The first event is START_DOCUMENT, so the list exists before any record closes.
			int type = pullParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<Moposition>();
					break;
				case XmlPullParser.START_TAG:
					tagName = pullParser.getName();
					if("mopositionlist".equals(tagName)){
					    // A second mopositionlist start before the first one closes replaces obj,
					    // and the earlier bean is never added.
					    obj = new Moposition();
					}else if("createtime".equals(tagName)){
						obj.setCreatetime(pullParser.nextText());
					}else if("direction".equals(tagName)){
						obj.setDirection(pullParser.nextText());
					}else if("id".equals(tagName)){
						// nextText leaves the parser on </id>, so the next() below moves past it
						// without reaching the END_TAG case.
						obj.setId(pullParser.nextText());
						Log.d("xmlParser", "id>>"+obj.getId());
					}else if("initialPrice".equals(tagName)){
						obj.setInitialPrice(pullParser.nextText());
					}else if("initialVolume".equals(tagName)){
						obj.setInitialVolume(pullParser.nextText());
					}else if("pendingDirection".equals(tagName)){
						obj.setPendingDirection(pullParser.nextText());
					}else if("positionVolume".equals(tagName)){
						obj.setPositionVolume(pullParser.nextText());
					}else if("positionVolumeTotal".equals(tagName)){
						obj.setPositionVolumeTotal(pullParser.nextText());
					}else if("productCode".equals(tagName)){
						obj.setProductCode(pullParser.nextText());
					}else if("productName".equals(tagName)){
						obj.setProductName(pullParser.nextText());
					}else if("stopGainPrice".equals(tagName)){
						obj.setStopGainPrice(pullParser.nextText());
					}else if("stopLossPrice".equals(tagName)){
						obj.setStopLossPrice(pullParser.nextText());
					}else if("userid".equals(tagName)){
						obj.setUserid(pullParser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if("mopositionlist".equals(pullParser.getName())){
						// The same bean is added once per closing record tag, so the list size
						// equals the number of completed mopositionlist elements.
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
		// On an exception the loop stops and the records completed so far are returned.
		Log.d("xmlParser", "xmlsize>>"+mList.size());

		return mList;
	}

}
