/*
 * Contract for turning an input stream into a list of Memberinfo records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Memberinfo;

import java.io.InputStream;
import java.util.List;

public interface IMemberInfoParser {
	List<Memberinfo> doParse(InputStream in);
}
