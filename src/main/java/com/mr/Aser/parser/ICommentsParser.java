/*
 * Contract for turning an input stream into a list of Commentcontent records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Commentcontent;

import java.io.InputStream;
import java.util.List;

public interface ICommentsParser {
	List<Commentcontent> doParse(InputStream in);
}
