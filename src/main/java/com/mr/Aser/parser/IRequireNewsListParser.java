/*
 * Contract for parsing an input stream into a list of RequireNews records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.RequireNews;

import java.io.InputStream;
import java.util.List;

public interface IRequireNewsListParser {

	List<RequireNews> doParse(InputStream in);
}
