/*
 * Contract for turning an input stream into a list of LiveRoomAndMember records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.LiveRoomAndMember;

import java.io.InputStream;
import java.util.List;

public interface IProficientParser {
	List<LiveRoomAndMember> doParse(InputStream in);
}
