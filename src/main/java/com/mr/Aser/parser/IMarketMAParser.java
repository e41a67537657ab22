/*
 * Contract for parsing an input stream into a list of KProductMarket records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.KProductMarket;

import java.io.InputStream;
import java.util.List;

public interface IMarketMAParser {
	List<KProductMarket> doParse(InputStream in);
}
