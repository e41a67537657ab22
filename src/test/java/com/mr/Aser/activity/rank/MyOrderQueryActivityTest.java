/*
 * Logs into the simulated trader, places a waiting limit sell through TradeSteps.ask, and checks
 * the orders tab against counts taken from the same my_order_query reply. Each spinner change is
 * followed by a query click and a wait on the total label. Withdrawing the first sell from its
 * detail screen must lower the total by one and leave that order in state 3. The After hook stops
 * the trade heartbeat after each test.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class MyOrderQueryActivityTest {

	@After
	public void stopHeartbeat() {
		TradeSteps.stopHeartbeat();
	}

	@Test
	public void openOrdersFilterAndAWithdrawnOrderLeavesTheList() {
		MainActivityGroup group = AppHost.launch();
		SimulateTraderSimpleActivity trader = TradeSteps.login(group, "888000001");
		// a waiting limit sell beside the seeded waiting buy
		TradeSteps.ask("order_x", "<BUY_SELL>2</BUY_SELL><COMMODITY_ID>LSAG5</COMMODITY_ID><PRICE>9000</PRICE><QTY>1</QTY>"
				+ "<SETTLE_BASIS>1</SETTLE_BASIS><STOP_LOSS>0</STOP_LOSS><STOP_PROFIT>0</STOP_PROFIT><OTHER_ID>001</OTHER_ID>");
		String all = TradeSteps.ask("my_order_query", "");
		// The expected total comes from the reply rather than a fixed number, so the check holds
		// whatever orders the account already has.
		int open = waiting(all, null);

		Activity orders = TradeSteps.tab(trader, R.id.radio_btn1);
		TextView total = (TextView) orders.findViewById(R.id.tv_total);
		ListView list = (ListView) orders.findViewById(R.id.mListView_wt);
		orders.findViewById(R.id.btn_query).performClick();
		assertTrue(AppHost.runUntil(() -> total.getText().toString().equals("合计有" + open + "条数据") && list.getChildCount() > 0, 20000));

		((Spinner) orders.findViewById(R.id.sp_bors)).setSelection(2);
		// The condition is never true, so this only lets the loopers run for 300 ms and deliver
		// the spinner's selection callback before the query.
		AppHost.runUntil(() -> false, 300);
		orders.findViewById(R.id.btn_query).performClick();
		int sells = waiting(all, "2");
		assertTrue(AppHost.runUntil(() -> total.getText().toString().equals("合计有" + sells + "条数据"), 20000));
		assertEquals("卖出", ((TextView) list.getChildAt(0).findViewById(R.id.tv_direct)).getText().toString());

		String no = ((TextView) list.getChildAt(0).findViewById(R.id.tv_orderNo)).getText().toString();
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity detail = AppHost.follow(orders, 10000);
		assertEquals(no, ((TextView) detail.findViewById(R.id.tv_no)).getText().toString());
		assertEquals("已委托", ((TextView) detail.findViewById(R.id.tv_ostate)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_clear).getVisibility());
		detail.findViewById(R.id.btn_clear).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认撤销吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> detail.isFinishing(), 20000));
		assertEquals("操作已成功~", ShadowToast.getTextOfLatestToast());
		// Checked without waiting: the total must already be updated by the time the detail screen
		// is finishing.
		assertEquals("合计有" + (sells - 1) + "条数据", total.getText().toString());
		String after = TradeSteps.ask("my_order_query", "<ORDER_NO>" + no + "</ORDER_NO>");
		// TradeSteps.all gathers every STA value, and one order number gives a one-element list,
		// here state 3.
		assertEquals("[3]", TradeSteps.all(after, "STA").toString());

		// the state filter: 已撤单 lists the withdrawn sells
		((Spinner) orders.findViewById(R.id.sp_wtstate)).setSelection(3);
		AppHost.runUntil(() -> false, 300);
		orders.findViewById(R.id.btn_query).performClick();
		// A fresh query is needed because the withdrawal changed the data; state 3 and direction 2
		// match both spinner filters now set.
		int withdrawn = count(TradeSteps.ask("my_order_query", ""), "3", "2");
		assertTrue(withdrawn > 0);
		assertTrue(AppHost.runUntil(() -> total.getText().toString().equals("合计有" + withdrawn + "条数据"), 20000));
	}

	/** How many of the orders in reply wait (STA 1), of direction bs when given. */
	private static int waiting(String reply, String bs) {
		// Waiting means state 1; a null bs counts every direction.
		return count(reply, "1", bs);
	}

	/** How many of the orders in reply are in state state, of direction bs when given. */
	private static int count(String reply, String state, String bs) {
		// The two lists are read in parallel, one STA and one TYPE per order in the same order.
		// For STA [1,3,1], TYPE [2,2,1], state 1 and bs 2, the count is 1.
		List<String> sta = TradeSteps.all(reply, "STA"), type = TradeSteps.all(reply, "TYPE");
		int n = 0;
		for (int i = 0; i < sta.size(); i++) {
			if (sta.get(i).equals(state) && (bs == null || type.get(i).equals(bs))) {
				n++;
			}
		}
		return n;
	}
}
