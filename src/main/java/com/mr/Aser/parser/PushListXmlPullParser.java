/*
 * Parses push notices from XML with the same pull-parsing pattern as the live room parser. Each
 * pushcontent element becomes one Pushcontent, with title, summary, content, createdate, id,
 * organ_id and type copied from its child tags. Records are added on the element's end tag. Errors
 * are printed, and the records gathered so far are returned.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Pushcontent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PushListXmlPullParser implements IPushListParser
{
	
	private  String tagName;

	@Override
	public List<Pushcontent> doParse(InputStream in)
	{
		List<Pushcontent> mList = null;
		Pushcontent obj = null;
		//初始化
		XmlPullParser parser = Xml.newPullParser();
		
		try
		{
			parser.setInput(in, "utf-8");
			//获得当前事件
			int eventType = parser.getEventType();
			
			//只要不是文档结束事件 就继续循环
			while(eventType!=XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
					//文档开始事件开始解析
					case XmlPullParser.START_DOCUMENT:
						
						mList = new ArrayList<>();
						break;
						//文档开始标签开始事件
					case XmlPullParser.START_TAG:
						//获得当前节点的名字进行判断
						tagName = parser.getName();
						// A new bean is made for each pushcontent start, so fields never carry
						// over between notices. Field tags outside such an element would find obj
						// null.
						if("pushcontent".equals(tagName))
						{
							obj = new Pushcontent();
		
						}else if("title".equals(tagName))
						{
							obj.setTitle(parser.nextText());
						}else if("summary".equals(tagName))
						{
							obj.setSummary(parser.nextText());
						}else if("content".equals(tagName))
						{
							obj.setContent(parser.nextText());
							
						}else if("createdate".equals(tagName))
						{
							obj.setCreatedate(parser.nextText());
						}
						
					
						else if("id".equals(tagName))
						{
							obj.setId(parser.nextText());
						}
						else if("organ_id".equals(tagName))
						{
							// The XML tag organ_id maps to organId.
							obj.setOrganId(parser.nextText());
							
						}else if("type".equals(tagName))
						{
							obj.setType(parser.nextText());
						}
						break;
						//文档结束标签  结束
					case XmlPullParser.END_TAG:

						if("pushcontent".equals(parser.getName()))
						{
							mList.add(obj);
						}
						break;
				}
				
				//继续转向下一个标签
				eventType = parser.next();
			}
		
		}catch (XmlPullParserException e)
		{

			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		// Null if setInput throws; otherwise the collected list, which is empty when the document
		// has no pushcontent elements.
		return mList;
	}

}
