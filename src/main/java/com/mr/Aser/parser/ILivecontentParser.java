/*
 * Contract for turning an input stream into a list of Livecontent records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Livecontent;

import java.io.InputStream;
import java.util.List;

public interface ILivecontentParser {
	List<Livecontent> doParse(InputStream in);
}
