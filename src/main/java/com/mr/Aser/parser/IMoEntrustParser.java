/*
 * Contract for turning an input stream into a list of Moentrust records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Moentrust;

import java.io.InputStream;
import java.util.List;

public interface IMoEntrustParser {
	List<Moentrust> doParse(InputStream in);
}
