/*
 * Checks AserUtil's time formatters under a fixed Asia/Shanghai zone and restores the JVM default
 * zone afterwards, so later tests keep theirs.
 */
package com.mr.Aser.util;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.Test;

public class AserUtilTest {

	@Test
	public void formatsTheTimesTheListsShow() {
		TimeZone zone = TimeZone.getDefault();
		// The expected strings hold only in this zone, so it is set before any call.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		try {
			// 2023-11-15 06:13:20 in Shanghai
			assertEquals("06:13", AserUtil.getStrTime("1700000000"));
			assertEquals("06:13:20", AserUtil.getStrTime2("1700000000"));
			assertEquals("2023-11-15 06:13", AserUtil.getStrDateTime("1700000000"));
			assertEquals("11-15", AserUtil.getStrDateNoYear("1700000000"));
			// The same instant in milliseconds (three more zeros), given to the two methods that
			// take that form.
			assertEquals("11-15 06:13", AserUtil.getStrDateT13("1700000000000"));
			assertEquals("2023-11-15", AserUtil.getStrDateYear13("1700000000000"));
			// A null input gives an empty string rather than an exception.
			assertEquals("", AserUtil.getStrTime(null));
		} finally {
			TimeZone.setDefault(zone);
		}
	}
}
