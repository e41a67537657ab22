/*
 * Contract for reading per-day Dayeconomicindex groups; EconomicindexWeekXmlPullParser implements
 * it.
 */
package com.mr.Aser.parser;

import com.mr.Aser.bean.Dayeconomicindex;

import java.io.InputStream;
import java.util.List;

public interface IEconomicindexWeekParser {
	List<Dayeconomicindex> doParse(InputStream in);
}
