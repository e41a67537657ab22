/*
 * Contract for turning an input stream into a list of Newdocumentaryinfos records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Newdocumentaryinfos;

import java.io.InputStream;
import java.util.List;

public interface INewdocumentaryInfoParser {
	List<Newdocumentaryinfos> doParse(InputStream in);
}
