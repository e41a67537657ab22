/*
 * Contract for parsing an input stream into a list of OrganizationlInfo records.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.OrganizationlInfo;

import java.io.InputStream;
import java.util.List;

public interface IOrganizationParser {
	List<OrganizationlInfo> doParse(InputStream in);
}
