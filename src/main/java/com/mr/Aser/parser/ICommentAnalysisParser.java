/*
 * Contract for parsing an input stream into a list of CommentAnalysis records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.CommentAnalysis;

import java.io.InputStream;
import java.util.List;

public interface ICommentAnalysisParser {
	List<CommentAnalysis> doParse(InputStream in);
}
