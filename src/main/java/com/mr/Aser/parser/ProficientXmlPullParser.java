/*
 * Reads an XML document of live room and member records with the platform pull parser. It builds
 * one LiveRoomAndMember per liveRoomAndMembers element, fills fields from known child tags and
 * ignores other tags. The list is created at the start event and each record is added when its
 * closing tag appears. Parse or I/O errors are printed and end the loop, keeping whatever was
 * collected.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.LiveRoomAndMember;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用 XmlPull解析
 * 
 *
 */
public class ProficientXmlPullParser implements IProficientParser
{
	
	/**
	 * Name of the latest start tag; it is read only within the same case that sets it.
	 */
	private  String tagName;
	
	
	@Override
	public List<LiveRoomAndMember> doParse(InputStream in)
	{
		List<LiveRoomAndMember> mList = null;
		LiveRoomAndMember obj = null;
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
						if("liveRoomAndMembers".equals(tagName))
						{
							obj = new LiveRoomAndMember();
		
						}else if("id".equals(tagName))
						{
							// Child tags must sit inside a record element, since obj is null until
							// the first liveRoomAndMembers tag opens. nextText returns the
							// element's text and leaves the parser on that element's end tag.
							obj.setId(parser.nextText());
							
						}else if("name".equals(tagName))
						{
							obj.setName(parser.nextText());
						}
						else if("clickcount".equals(tagName))
						{
							obj.setClickcount(parser.nextText());
						}
						else if("level".equals(tagName))
						{
							obj.setLevel(parser.nextText());
						}
						else if("subject".equals(tagName))
						{
							obj.setSubject(parser.nextText());
						}
						else if("subjectintro".equals(tagName))
						{
							obj.setSubjectintro(parser.nextText());
						}
						
						else if("createid".equals(tagName))
						{
							obj.setCreateid(parser.nextText());
						}
						
						else if("truename".equals(tagName))
						{
							obj.setTruename(parser.nextText());
						}
						
						else if("headurl".equals(tagName))
						{
							obj.setHeadurl(parser.nextText());
						}
						
						else if("roomcreate".equals(tagName))
						{
							obj.setRoomcreate(parser.nextText());
						}
						
						else if("maxim".equals(tagName))
						{
							obj.setMaxim(parser.nextText());
						}
						
						else if("dealfunc".equals(tagName))
						{
							obj.setDealfunc(parser.nextText());
						}
						
						else if("adeptProduct".equals(tagName))
						{
							obj.setAdeptProduct(parser.nextText());
							
						}else if("worktime".equals(tagName))
						{
							obj.setWorktime(parser.nextText());
						}
						
						
						
						
						
						break;
						//文档结束标签  结束
					case XmlPullParser.END_TAG:

						// Record end tags are the ones that lead to an add; nextText has already
						// passed over the end tags of field elements.
						if("liveRoomAndMembers".equals(parser.getName()))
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
		
		// Null only if setInput fails before the start event is handled; otherwise a list, partial
		// if an error cut parsing short.
		return mList;
	}

}
