/*
 * Contract for parsing an input stream into a list of Exchangegroup records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Exchangegroup;

import java.io.InputStream;
import java.util.List;

public interface IExchangeGroupParser {
	List<Exchangegroup> doParse(InputStream in);
}
