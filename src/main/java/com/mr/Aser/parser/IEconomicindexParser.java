/*
 * Contract for reading Economicindex entries from a stream; EconomicindexXmlPullParser implements
 * it.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Economicindex;

import java.io.InputStream;
import java.util.List;

public interface IEconomicindexParser {
	List<Economicindex> doParse(InputStream in);
}
