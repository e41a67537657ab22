/*
 * Checks the trade account's deals tab against the server's own tradequery reply, fetched once
 * before the screen queries so that both filters compare against the same data. The unfiltered
 * query shows as many rows as the reply has TRN numbers, newest first. Filtering by the third
 * spinner entry leaves only the deals whose SEF is 2. Tapping a row opens its detail, which must
 * show the same number, type and profit.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryQueryActivityTest {

	@After
	public void stopHeartbeat() {
		TradeSteps.stopHeartbeat();
	}

	@Test
	public void dealsShowNewestFirstFilterAndOpenTheirDetail() {
		MainActivityGroup group = AppHost.launch();
		SimulateTraderSimpleActivity trader = TradeSteps.login(group, "888000001");
		String reply = TradeSteps.ask("tradequery", "");
		List<String> numbers = TradeSteps.all(reply, "TRN");

		Activity deals = TradeSteps.tab(trader, R.id.radio_btn2);
		TextView total = (TextView) deals.findViewById(R.id.tv_total);
		ListView list = (ListView) deals.findViewById(R.id.mListView_history);
		deals.findViewById(R.id.btn_query).performClick();
		assertTrue(AppHost.runUntil(() -> total.getText().toString().equals("合计有" + numbers.size() + "条数据")
				&& list.getChildCount() > 0, 20000));
		// Newest first means the top row carries the largest deal number. Collections.max compares
		// the numbers as strings, which matches numeric order only while they all have the same
		// length.
		assertEquals(Collections.max(numbers), ((TextView) list.getChildAt(0).findViewById(R.id.tv_orderNo)).getText().toString());

		// the seeded closing deal is the account's only 转让 (SEF 2) deal
		((Spinner) deals.findViewById(R.id.sp_jorp)).setSelection(2);
		// A condition that is never true makes runUntil simply run for 300 ms, so the spinner's
		// selection callback fires before the query is tapped.
		AppHost.runUntil(() -> false, 300);
		deals.findViewById(R.id.btn_query).performClick();
		// Counting the SEF values equal to 2 in the earlier reply gives the expected filtered
		// total.
		int closing = Collections.frequency(TradeSteps.all(reply, "SEF"), "2");
		assertTrue(AppHost.runUntil(() -> total.getText().toString().equals("合计有" + closing + "条数据"), 20000));
		String no = ((TextView) list.getChildAt(0).findViewById(R.id.tv_orderNo)).getText().toString();
		String yk = ((TextView) list.getChildAt(0).findViewById(R.id.tv_yk)).getText().toString();

		// Position 0 is the first visible row, the same row whose number and profit were just
		// read.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = AppHost.follow(deals, 10000);
		assertEquals(no, ((TextView) detail.findViewById(R.id.tv_no)).getText().toString());
		assertEquals("转让", ((TextView) detail.findViewById(R.id.tv_wttype)).getText().toString());
		assertEquals(yk, ((TextView) detail.findViewById(R.id.tv_yingkui)).getText().toString());
	}
}
