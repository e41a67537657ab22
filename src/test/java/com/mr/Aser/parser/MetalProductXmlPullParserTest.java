/*
 * Checks two parsers on fixed input. The minute-bar XML parser returns the bars from doParse and
 * exposes the summary and trading periods through static getters. ParseJsonData's member-notice
 * readers return null for an empty array or empty input, and give entries for a one-item array.
 */
package com.mr.Aser.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mr.Aser.bean.MinProductMarket;

@RunWith(RobolectricTestRunner.class)
public class MetalProductXmlPullParserTest {

	@Test
	public void readsTheSummaryThePeriodAndTheBarsEachWithItsOwnOpenTime() throws Exception {
		String xml = "<list><minProduct><code>LSAU1</code><max>550.10</max><maxtime>1700000900</maxtime>"
				+ "<min>547.20</min><mintime>1700000000</mintime><totalTime>1320</totalTime></minProduct>"
				+ "<tradePeriods><openTime>360</openTime><closeTime>240</closeTime></tradePeriods>"
				+ "<minProductMarkets><openTime>1700000000</openTime><open>548.00</open><high>548.50</high>"
				+ "<low>547.20</low><close>548.40</close><average>548.40</average></minProductMarkets>"
				+ "<minProductMarkets><openTime>1700000900</openTime><open>548.40</open><high>550.10</high>"
				+ "<low>548.30</low><close>549.90</close><average>549.15</average></minProductMarkets></list>";
		// The summary and period list are read straight after this call, so they hold what this
		// input set.
		List<MinProductMarket> bars = new MetalProductXmlPullParser().doParse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals("LSAU1", MetalProductXmlPullParser.getSummary().getCode());
		assertEquals("550.10", MetalProductXmlPullParser.getSummary().getMax());
		assertEquals("547.20", MetalProductXmlPullParser.getSummary().getMin());
		assertEquals(1, MetalProductXmlPullParser.getPeriodList().size());
		// The period's own closeTime is 240, kept apart from the bars' times.
		assertEquals("240", MetalProductXmlPullParser.getPeriodList().get(0).getCloseTime());
		assertEquals(2, bars.size());
		assertEquals("1700000000", bars.get(0).getOpenTime());
		// Each bar keeps its own openTime, separate from the tradePeriods openTime of 360.
		assertEquals("1700000900", bars.get(1).getOpenTime());
		assertEquals("549.90", bars.get(1).getClose());
		assertEquals("549.15", bars.get(1).getAverage());
	}

	@Test
	public void memberNoticeRepliesOfFiftyCharactersOrLessMeanNone() throws Exception {
		// An empty array gives null, not an empty list.
		assertEquals(null, ParseJsonData.getMemberNoticeList(new ByteArrayInputStream("[]".getBytes("UTF-8"))));
		String one = "[{\"id\":\"3\",\"title\":\"T\",\"summary\":\"S\",\"createdate\":\"1700000000000\",\"type\":\"1\",\"organ_id\":\"1\"}]";
		assertEquals("3", ParseJsonData.getMemberNoticeList(new ByteArrayInputStream(one.getBytes("UTF-8"))).get(0).getId());
		// Empty input gives null from the detail reader too.
		assertEquals(null, ParseJsonData.getMemberNoticeDetial(new ByteArrayInputStream("".getBytes("UTF-8"))));
	}
}
