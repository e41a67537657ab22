/*
 * Contract for turning an input stream into a list of AboutOurs records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.AboutOurs;

import java.io.InputStream;
import java.util.List;

public interface IAboutOursParser {
	List<AboutOurs> doParse(InputStream in);
}
