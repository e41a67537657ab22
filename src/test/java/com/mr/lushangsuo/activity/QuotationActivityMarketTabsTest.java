/*
 * Checks the three fixed market tabs of the quotation screen: each lists its market's codes in a
 * set order under its title, and the pushed quotes keep the rows current. The broadcast receiver
 * from QuotationActivityTest.pushes is registered before launch so that it records pushes from the
 * start. Codes are read from the adapter's items, while prices are read from the row views.
 */
package com.mr.lushangsuo.activity;

import static com.mr.lushangsuo.activity.QuotationActivityTest.lastPushed;
import static com.mr.lushangsuo.activity.QuotationActivityTest.openQuotation;
import static com.mr.lushangsuo.activity.QuotationActivityTest.rowText;
import static com.mr.lushangsuo.activity.QuotationActivityTest.rows;
import static com.mr.lushangsuo.activity.QuotationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.ListView;

import com.mr.Aser.AppHost;
import com.mr.Aser.bean.GPAndShanghaiG;

@RunWith(RobolectricTestRunner.class)
public class QuotationActivityMarketTabsTest {

	@Test
	public void fixedTabsListTheQuotesOfTheirMarketFromTheFixedQuoteAddress() {
		final List<String> pushed = QuotationActivityTest.pushes("3");
		final MainActivityGroup group = AppHost.launch();
		final QuotationActivity q = openQuotation(group);
		final ListView rows = rows(q);
		int[] tabs = { R.id.radio_btn1, R.id.radio_btn2, R.id.radio_btn3 };
		String[] titles = { "外汇", "全球", "商品" };
		// the codes of each market in the stand-in server's quotes.txt
		final String[][] codes = { { "EURUSD", "GBPUSD", "USDJPY", "AUDUSD", "USDCNY" },
				{ "XAU", "XPT", "XAGUSD", "DJI", "HSI" }, { "USD", "BRENT", "COPPER" } };
		for (int t = 0; t < tabs.length; t++) {
			q.findViewById(tabs[t]).performClick();
			final String[] want = codes[t];
			// Waits for the right row count and the tab's first code, so the earlier tab's rows
			// are not checked.
			assertTrue(titles[t], AppHost.runUntil(() -> rows.getChildCount() == want.length
					&& want[0].equals(code(rows, 0)), 20000));
			assertEquals(titles[t], text(q, R.id.tv_title));
			for (int i = 0; i < want.length; i++) {
				assertEquals(want[i], code(rows, i));
			}
		}
		// the push keeps the rows current
		assertTrue(AppHost.runUntil(() -> {
			String last = lastPushed(pushed, "COPPER");
			return last != null && Double.parseDouble(last) == Double.parseDouble(rowText(rows, 2, R.id.item_data1));
		}, 20000));
	}

	private static String code(ListView rows, int i) {
		return ((GPAndShanghaiG) rows.getAdapter().getItem(i)).getCode();
	}
}
