/*
 * Contract for parsing an input stream into a list of ETFandCFTC records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.ETFandCFTC;

import java.io.InputStream;
import java.util.List;

public interface IETFParser {
	List<ETFandCFTC> doParse(InputStream in);
}
