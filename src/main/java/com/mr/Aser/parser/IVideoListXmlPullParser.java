/*
 * Contract whose doParser method turns a stream into a list of Video records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Video;

import java.io.InputStream;
import java.util.List;

public interface IVideoListXmlPullParser {

	List<Video> doParser(InputStream is);

}
