/*
 * Contract for turning an input stream into a list of Moposition records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Moposition;

import java.io.InputStream;
import java.util.List;

public interface IMopositionParser {
	List<Moposition> doParse(InputStream in);
}
