/*
 * Contract for parsing an input stream into a list of Commonmessage records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Commonmessage;

import java.io.InputStream;
import java.util.List;

public interface ICommonmessageParser {
	List<Commonmessage> doParse(InputStream in);
}
