/*
 * Contract for parsing an input stream into a list of MinProductMarket records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.MinProductMarket;

import java.io.InputStream;
import java.util.List;

public interface IMetalProdutParser {
	List<MinProductMarket> doParse(InputStream in);
}
