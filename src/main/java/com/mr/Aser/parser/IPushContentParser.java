/*
 * Contract for parsing an input stream into a list of PushContentDetial records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.PushContentDetial;

import java.io.InputStream;
import java.util.List;

public interface IPushContentParser {
	List<PushContentDetial> doParse(InputStream in);
}
