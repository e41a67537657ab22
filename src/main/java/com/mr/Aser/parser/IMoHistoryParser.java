/*
 * Contract for parsing an input stream into a list of Mohistory records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Mohistory;

import java.io.InputStream;
import java.util.List;

public interface IMoHistoryParser {
	List<Mohistory> doParse(InputStream in);
}
