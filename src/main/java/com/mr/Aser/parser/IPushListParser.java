/*
 * Contract for turning an input stream into a list of Pushcontent records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Pushcontent;

import java.io.InputStream;
import java.util.List;

public interface IPushListParser {
	List<Pushcontent> doParse(InputStream in);
}
