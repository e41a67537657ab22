/*
 * Contract for reading Exchangenotice records from a stream; ExchangenoticeXmlPullParser
 * implements it.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Exchangenotice;

import java.io.InputStream;
import java.util.List;

public interface IExchangenoticeParser {
	List<Exchangenotice> doParse(InputStream in);
}
