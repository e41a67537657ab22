/*
 * Contract for turning an input stream into a list of Priletter records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Priletter;

import java.io.InputStream;
import java.util.List;

public interface ILivePriletterParser {
	List<Priletter> doParse(InputStream in);
}
