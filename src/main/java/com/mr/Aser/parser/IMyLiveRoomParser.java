/*
 * Contract for parsing an input stream into a list of Storedroom records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Storedroom;

import java.io.InputStream;
import java.util.List;

public interface IMyLiveRoomParser {
	List<Storedroom> doParse(InputStream in);
}
