/*
 * Parses a one-entry app-settings XML and checks that each dasein element becomes a daseinList
 * entry in document order, with its type, name and order kept as strings.
 */
package com.mr.Aser.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.mr.Aser.bean.AppSet;

@RunWith(RobolectricTestRunner.class)
public class AppSetXmlPullParserTest {

	@Test
	public void readsTheAppSettingsWithTheirNewsSections() throws Exception {
		String xml = "<list><AppSet><version>3</version><orga_code>1</orga_code><product_name>Metals</product_name>"
				+ "<dasein><fullname>Required reading</fullname><name>Read</name><type>RequireNews</type><order>1</order></dasein>"
				+ "<dasein><fullname>Flash news</fullname><name>Flash</name><type>NewsExpress</type><order>2</order></dasein>"
				+ "</AppSet></list>";
		// doParse takes a stream, so the XML is turned into UTF-8 bytes first.
		List<AppSet> sets = new AppSetXmlPullParser().doParse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		assertEquals(1, sets.size());
		assertEquals(2, sets.get(0).getDaseinList().size());
		// Index 1 is the second dasein, so its order "2" also shows the list keeps document order.
		assertEquals("NewsExpress", sets.get(0).getDaseinList().get(1).getType());
		assertEquals("Flash", sets.get(0).getDaseinList().get(1).getName());
		assertEquals("2", sets.get(0).getDaseinList().get(1).getOrder());
	}
}
