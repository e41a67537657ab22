package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.webkit.WebView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class QueryHistoryDealTest {

	/** The HTML the screen's WebView wv_dealdetails was given, or null. */
	static String page(Activity a) {
		ShadowWebView.LoadDataWithBaseURL d = shadowOf((WebView) a.findViewById(R.id.wv_dealdetails)).getLastLoadDataWithBaseURL();
		return d == null ? null : d.data;
	}

	/** The trade report of the chosen tables and days from 更多 → 查询报表: shown, saved, and shown again in landscape. */
	@Test
	public void reportOfTheChosenTablesAndDaysIsShownSavedAndTurnedToLandscape() throws Exception {
		SimulateTraderSimpleActivity trade = TradeScreens.login(AppHost.launch(), 0, "888000001");
		Activity query = TradeScreens.option(trade, 0);
		assertEquals(QueryHistoryDeal.class, query.getClass());
		LocalDate today = LocalDate.now();
		// the start shown is a day or more before today, and lies after this end
		TradeScreens.pick(query, R.id.et_endtime, today.minusDays(5));
		query.findViewById(R.id.tv_chengjiao).performClick();
		query.findViewById(R.id.btn_query).performClick();
		assertEquals("开始时期不能大于结束时期", ShadowToast.getTextOfLatestToast());

		TradeScreens.pick(query, R.id.et_starttime, today.minusDays(5));
		TradeScreens.pick(query, R.id.et_endtime, today.minusDays(1));
		query.findViewById(R.id.btn_query).performClick();
		assertTrue(AppHost.runUntil(() -> page(query) != null, 10000));
		String html = page(query);
		// the deals table only, with the four deals of days -4 to -1 in data/tradehistory.txt (past days: other tests trade today)
		assertTrue(html, html.contains("<caption>成交明细</caption>") && !html.contains("资金流水"));
		assertEquals(4, html.split("<tr><td>").length - 1);

		WebView web = (WebView) query.findViewById(R.id.wv_dealdetails);
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		AppHost.rotate(query, "+land");
		Activity land = AppHost.follow(query, 5000);
		assertEquals(LandscapeQueryHistory.class, land.getClass());
		assertTrue(AppHost.runUntil(() -> html.equals(page(land)), 5000));
	}
}
