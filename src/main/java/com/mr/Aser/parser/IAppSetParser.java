/*
 * Contract for parsing an input stream into a list of AppSet entries.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.AppSet;

import java.io.InputStream;
import java.util.List;

public interface IAppSetParser {
	List<AppSet> doParse(InputStream in);
}
