/*
 * Builds a list of Memberinfo beans from an XML stream with Android's pull parser. Each memberinfo
 * element starts a bean, each recognised child element stores its text through the matching
 * setter, and the closing memberinfo tag appends the bean. Only START_TAG and END_TAG events are
 * handled, so unrecognised elements and stray text are skipped. Reading or parsing errors discard
 * the list and return null.
 */
package com.mr.Aser.parser;

import android.util.Xml;

import com.mr.Aser.bean.Memberinfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MemberinfoXmlPullParser implements IMemberInfoParser {

	private String tagName ;
	
	@Override
	public List<Memberinfo> doParse(InputStream inputStream) {
		List<Memberinfo> mList = null;
		Memberinfo obj = null;
		XmlPullParser parser = Xml.newPullParser();
		try {

			parser.setInput(inputStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					// START_DOCUMENT is the parser's first event, so creating the list here means
					// mList is non-null for every later add.
					mList = new ArrayList<Memberinfo>();
					break;
				case XmlPullParser.START_TAG:
					tagName = parser.getName();
					// A new bean replaces obj at each memberinfo tag, so a field missing from one
					// record stays at the bean's default instead of carrying over from the
					// previous record.
					if ("memberinfo".equals(tagName)) {
						obj = new Memberinfo();
					} else if ("id".equals(tagName)) {
						// If a field tag repeats inside one record, the later text overwrites the
						// earlier one because the setter is called again.
						obj.setId(parser.nextText());
					} else if ("username".equals(tagName)) {
						obj.setUsername(parser.nextText());
					} else if ("truename".equals(tagName)) {
						obj.setTruename(parser.nextText());
			   		} else if ("email".equals(tagName)) {
			   			obj.setEmail(parser.nextText());
					}else if ("telephone".equals(tagName)) {
						obj.setTelephone(parser.nextText());
					}
					else if ("createdate".equals(tagName)) {
						obj.setCreatedate(parser.nextText());
					} else if("type".equals(tagName)) {
						obj.setType(parser.nextText());
					}  else if("nickname".equals(tagName)) {
						obj.setNickname(parser.nextText());
					} else if("headurl".equals(tagName)) {
						obj.setHeadurl(parser.nextText());
					} else if("midurl".equals(tagName)) {
						obj.setMidurl(parser.nextText());
					} else if("bigurl".equals(tagName)) {
						obj.setBigurl(parser.nextText());
					} else if("transactiontype".equals(tagName)) {
						obj.setTransactiontype(parser.nextText());
					} else if("transactionstyle".equals(tagName)) {
						obj.setTransactionstyle(parser.nextText());
					} else if("age".equals(tagName)) {
						// Numeric-looking fields such as age, fund or yield_rate stay strings;
						// "3.5" is stored exactly as the text, with no parsing or validation here.
						obj.setAge(parser.nextText());
					}else if("sex".equals(tagName)) {
						obj.setSex(parser.nextText());
					} else if("maxim".equals(tagName)) {
						obj.setMaxim(parser.nextText());
					} else if("resume".equals(tagName)) {
						obj.setResume(parser.nextText());
					} else if("dealfunc".equals(tagName)) {
						obj.setDealfunc(parser.nextText());
					}else if("isanchor".equals(tagName)) {
						obj.setIsanchor(parser.nextText());
					} else if("roomcreate".equals(tagName)) {
						obj.setRoomcreate(parser.nextText());
					}else if("fund".equals(tagName)) {
						obj.setFund(parser.nextText());
					} else if("save_amount".equals(tagName)) {
						obj.setSave_amount(parser.nextText());
					} else if("commission".equals(tagName)) {
						obj.setCommission(parser.nextText());
					}else if("offset_gain_loss".equals(tagName)) {
						obj.setOffset_gain_loss(parser.nextText());
					} else if("yield_rate".equals(tagName)) {
						obj.setYield_rate(parser.nextText());
					}else if("total_gain_loss".equals(tagName)) {
						obj.setTotal_gain_loss(parser.nextText());
					} else if("success_rate".equals(tagName)) {
						obj.setSuccess_rate(parser.nextText());
					}else if("trade_num".equals(tagName)) {
						obj.setTrade_num(parser.nextText());
					} else if("isexpert".equals(tagName)) {
						obj.setIsexpert(parser.nextText());
					}else if("agencyid".equals(tagName)) {
						obj.setAgencyid(parser.nextText());
					} else if("adept_product".equals(tagName)) {
						obj.setAdept_product(parser.nextText());
					}else if("expertnumber".equals(tagName)) {
						obj.setExpertnumber(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("memberinfo".equals(parser.getName())) {
						// The bean is added on the closing tag; a document cut off mid-record
						// fails the whole parse and yields null.
						mList.add(obj);
					}
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			mList = null;
		} catch (IOException e) {
			e.printStackTrace();
			mList = null;
		}
		// Null on XmlPullParserException or IOException, and an empty list when the document holds
		// no memberinfo elements.
		return mList;
	}

}
