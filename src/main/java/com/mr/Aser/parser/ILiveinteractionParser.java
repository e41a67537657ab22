/*
 * Contract for parsing an input stream into a list of Liveinteraction records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Liveinteraction;

import java.io.InputStream;
import java.util.List;

public interface ILiveinteractionParser {
	List<Liveinteraction> doParse(InputStream in);
}
