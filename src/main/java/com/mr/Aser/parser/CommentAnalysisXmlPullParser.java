/*
 * Parses comment-analysis articles from XML, where records appear as either topCommentAnalysises
 * or commentAnalysises elements; both become CommentAnalysis objects in one list, kept in document
 * order. The local flag records which of the two wrappers opened the current record: 0 for a top
 * record, 1 for a regular one. Each field branch is guarded by the flag, and the two sets of
 * branches call the same setters, so both record kinds fill the same fields. Every start tag name
 * is also written to the debug log.
 */
package com.mr.Aser.parser;

import android.util.Log;
import android.util.Xml;

import com.mr.Aser.bean.CommentAnalysis;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CommentAnalysisXmlPullParser implements ICommentAnalysisParser {
	private String tagName;

	@Override
	public List<CommentAnalysis> doParse(InputStream in) {
		List<CommentAnalysis> mList = null;
		// Starts at 0, so field tags before any record tag go through the top-record branches.
		int flag = 0;
		CommentAnalysis obj = null;// 用于保存单个对象
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(in, "utf-8");
			int evenType = parser.getEventType();
			while (evenType != XmlPullParser.END_DOCUMENT) {
				switch (evenType) {
				case XmlPullParser.START_DOCUMENT:
					mList = new ArrayList<CommentAnalysis>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// Logs every start tag, wrapper and field tags alike, under the tag
					// "xmlParser".
					Log.d("xmlParser", tagName);
					if ("topCommentAnalysises".equals(tagName)) {
						flag = 0;
						// The flag is set before the object is created, so the children of this
						// record take the flag == 0 branches.
						obj = new CommentAnalysis();
					} else if ("id".equals(tagName) && (flag == 0)) {
						obj.setId(parser.nextText());
						// Logs the id right after it is set, read back through the getter.
						Log.d("xmlParser", obj.getId() + "");
					} else if ("title".equals(tagName) && (flag == 0)) {
						obj.setTitle(parser.nextText());
					} else if ("pictureurl".equals(tagName) && (flag == 0)) {
						obj.setPictureurl(parser.nextText());
						Log.d("xmlParser", "url>>" + obj.getPictureurl());
					} else if ("summary".equals(tagName) && (flag == 0)) {
						obj.setSummary(parser.nextText());
					} else if ("content".equals(tagName) && (flag == 0)) {
						obj.setContent(parser.nextText());
						Log.d("content", "content>> " + obj.getContent());
					} else if ("createdate".equals(tagName) && (flag == 0)) {
						obj.setCreatedate(parser.nextText());
					} else if ("isvisible".equals(tagName) && (flag == 0)) {
						obj.setIsvisible(parser.nextText());
					} else if ("publishid".equals(tagName) && (flag == 0)) {
						obj.setPublishid(parser.nextText());
					} else if ("publishers".equals(tagName) && (flag == 0)) {
						obj.setPublishers(parser.nextText());
					} else if ("type".equals(tagName) && (flag == 0)) {
						obj.setType(parser.nextText());
					} else if ("istop".equals(tagName) && (flag == 0)) {
						obj.setIstop(parser.nextText());
					} else if ("section".equals(tagName) && (flag == 0)) {
						obj.setSection(parser.nextText());
					} else if ("clickcount".equals(tagName) && (flag == 0)) {
						obj.setClickcount(parser.nextText());
					} else if ("commentAnalysises".equals(tagName)) {
						// A regular record switches the flag to 1, and it stays 1 until another
						// top record opens. For a document with one top record and then two
						// regular ones, the flags are 0, 1, 1.
						flag = 1;
						obj = new CommentAnalysis();
					} else if ("id".equals(tagName) && (flag == 1)) {
						obj.setId(parser.nextText());
						Log.d("xmlParser", obj.getId() + "");
					} else if ("title".equals(tagName) && (flag == 1)) {
						obj.setTitle(parser.nextText());
					} else if ("pictureurl".equals(tagName) && (flag == 1)) {
						obj.setPictureurl(parser.nextText());
						Log.d("xmlParser", "url>>" + obj.getPictureurl());
					} else if ("summary".equals(tagName) && (flag == 1)) {
						obj.setSummary(parser.nextText());
					} else if ("content".equals(tagName) && (flag == 1)) {
						obj.setContent(parser.nextText());
						Log.d("content", "content>> " + obj.getContent());
					} else if ("createdate".equals(tagName) && (flag == 1)) {
						obj.setCreatedate(parser.nextText());
					} else if ("isvisible".equals(tagName) && (flag == 1)) {
						obj.setIsvisible(parser.nextText());
					} else if ("publishid".equals(tagName) && (flag == 1)) {
						obj.setPublishid(parser.nextText());
					} else if ("publishers".equals(tagName) && (flag == 1)) {
						obj.setPublishers(parser.nextText());
					} else if ("type".equals(tagName) && (flag == 1)) {
						obj.setType(parser.nextText());
					} else if ("istop".equals(tagName) && (flag == 1)) {
						obj.setIstop(parser.nextText());
					} else if ("section".equals(tagName) && (flag == 1)) {
						obj.setSection(parser.nextText());
					} else if ("clickcount".equals(tagName) && (flag == 1)) {
						obj.setClickcount(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					// Either closing tag adds the object opened by its start tag. Example:
					// topCommentAnalysises followed by commentAnalysises gives a two-item list
					// with the top record first.
					if ("commentAnalysises".equals(parser.getName())) {
						mList.add(obj);
					} else if ("topCommentAnalysises".equals(parser.getName())) {
						mList.add(obj);
					}
					break;
				}
				evenType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mList;
	}

}
