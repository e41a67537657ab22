/*
 * Contract for reading an input stream into a list of AppAd entries.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.AppAd;

import java.io.InputStream;
import java.util.List;

public interface IAppAdParser {
	List<AppAd> doParse(InputStream in);
}
