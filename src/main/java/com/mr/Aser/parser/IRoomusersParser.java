/*
 * Contract for parsing an input stream into a list of Roomusers records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Roomusers;

import java.io.InputStream;
import java.util.List;

public interface IRoomusersParser {
	List<Roomusers> doParse(InputStream in);
}
