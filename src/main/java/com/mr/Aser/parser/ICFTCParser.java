/*
 * Contract for reading ETFandCFTC records from a stream; ETFXmlPullParser implements it.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.ETFandCFTC;

import java.io.InputStream;
import java.util.List;

public interface ICFTCParser {
	List<ETFandCFTC> doParse(InputStream in);
}
