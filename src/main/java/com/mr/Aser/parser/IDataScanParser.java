/*
 * Contract for turning an input stream into a list of DataScan records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.DataScan;

import java.io.InputStream;
import java.util.List;

public interface IDataScanParser {
	List<DataScan> doParse(InputStream in);
}
