/*
 * Contract for turning an input stream into a list of ResearchReport records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.ResearchReport;

import java.io.InputStream;
import java.util.List;

public interface IResearchReportParser {
	List<ResearchReport> doParse(InputStream in);
}
