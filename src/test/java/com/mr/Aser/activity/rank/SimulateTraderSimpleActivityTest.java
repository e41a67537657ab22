/*
 * Tests the trading screen against the trading server. A deal made through direct requests must
 * show up in the order list, logging off must end the session on the server, and coming back after
 * the lock time must lead to the login again. TradeSteps logs in through the real login screen and
 * sends its own requests in that same session. This lets what the screen shows be compared with
 * what the server replies.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class SimulateTraderSimpleActivityTest {

	/**
	 * Runs after each test, even a failed one, so a timer from this test never reaches into the
	 * next one.
	 */
	@After
	public void stopHeartbeat() {
		TradeSteps.stopHeartbeat();
	}

	@Test
	public void aNewDealRefreshesTheOrderListAndLogoffEndsTheSession() {
		MainActivityGroup group = AppHost.launch();
		SimulateTraderSimpleActivity trader = TradeSteps.login(group, "888000002");
		assertEquals("李华", ((TextView) trader.findViewById(R.id.tv_name)).getText().toString());

		Activity orders = TradeSteps.tab(trader, R.id.radio_btn1);
		orders.findViewById(R.id.btn_query).performClick();
		TextView total = (TextView) orders.findViewById(R.id.tv_total);
		// The expected row count is the number of orders whose STA element is "1" in the server's
		// own reply. For example, STA values 1, 2, 1 give 2.
		int open = TradeSteps.all(TradeSteps.ask("my_order_query", ""), "STA").stream().filter("1"::equals).toArray().length;
		// The total label has the form 合计有N条数据, filled in after the query's reply arrives.
		assertTrue(AppHost.runUntil(() -> total.getText().toString().equals("合计有" + open + "条数据"), 20000));

		// the account's other terminal leaves a limit order waiting and makes a deal
		String buy = TradeSteps.all(TradeSteps.ask("c_d_q", "<C>LSAG15</C>"), "BUY").get(0);
		// order_x is sent first and order_s second. order_s is priced at the first BUY value the
		// server gave for LSAG15.
		TradeSteps.ask("order_x", "<BUY_SELL>1</BUY_SELL><COMMODITY_ID>LSAG15</COMMODITY_ID><PRICE>6000</PRICE><QTY>1</QTY>"
				+ "<SETTLE_BASIS>1</SETTLE_BASIS><STOP_LOSS>0</STOP_LOSS><STOP_PROFIT>0</STOP_PROFIT><OTHER_ID>001</OTHER_ID>");
		TradeSteps.ask("order_s", "<BUY_SELL>1</BUY_SELL><COMMODITY_ID>LSAG15</COMMODITY_ID><PRICE>" + buy + "</PRICE><QTY>1</QTY>"
				+ "<SETTLE_BASIS>1</SETTLE_BASIS><DOT_DIFF>50</DOT_DIFF><OTHER_ID>001</OTHER_ID>");
		// The screen must pick up the extra row by itself, with no further query click.
		assertTrue(AppHost.runUntil(() -> total.getText().toString().equals("合计有" + (open + 1) + "条数据"), 20000));

		trader.findViewById(R.id.btn_logoff).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认注销登录吗？", shadowOf(confirm).getMessage().toString());
		// Confirming the dialog sends the logoff and returns the group to the login screen.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof LoginActivity, 20000));
		// The session ID the app held no longer answers: firm_info now returns the single RETCODE
		// -201.
		assertEquals("[-201]", TradeSteps.all(TradeSteps.ask("firm_info", ""), "RETCODE").toString());
	}

	@Test
	public void comingBackAfterTheLockTimeAsksForTheLoginAgain() {
		MainActivityGroup group = AppHost.launch();
		SimulateTraderSimpleActivity trader = TradeSteps.login(group, "888000001");
		AserApp app = (AserApp) trader.getApplication();

		// Leaves for Home first, so that tapping the trade tab again is a return to it.
		group.findViewById(R.id.radio_button0).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof HomeActivity, 10000));
		// the user stays away longer than the lock time
		app.setTradeTime(app.getTradeTime() - app.getTresult() - 1000);
		group.findViewById(R.id.radio_button2).performClick();
		AlertDialog expired = ShadowAlertDialog.getLatestAlertDialog();
		// The check runs on the tab tap itself, so the expired dialog is already showing.
		assertEquals("交易登录已失效，请重新登录！", shadowOf(expired).getMessage().toString());
		expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof LoginActivity, 10000));
	}
}
