/*
 * Contract for parsing an input stream into a list of LiveRoom records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.LiveRoom;

import java.io.InputStream;
import java.util.List;

public interface ILiveRoomParser {
	List<LiveRoom> doParse(InputStream in);
}
