package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.activity.rank.JiancangActivity;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.TradeScreens;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.SysTimeQuery;
import com.mr.Aser.fragment.ChiCangListFragment;
import com.mr.Aser.fragment.HistoryQueryFragment;
import com.mr.Aser.fragment.MyOrderQueryFragment;
import com.mr.Aser.fragment.UserDetailFrament;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.HttpRequest;

@RunWith(RobolectricTestRunner.class)
public class TradeActivityTest {

	/** Clicks the tab radio and returns the view of its fragment once shown. */
	static View tab(Activity trade, int radio, Class<? extends Fragment> cls) {
		trade.findViewById(radio).performClick();
		final View[] shown = new View[1];
		assertTrue(AppHost.runUntil(() -> {
			for (Fragment f : trade.getFragmentManager().getFragments()) {
				if (cls.isInstance(f) && f.isVisible()) {
					shown[0] = f.getView();
				}
			}
			return shown[0] != null;
		}, 5000));
		return shown[0];
	}

	/** Waits until the list listId under v holds at least min rows; returns their count, which the total line tells. */
	static int rows(View v, int listId, int min) {
		ListView list = (ListView) v.findViewById(listId);
		assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= min, 10000));
		int n = list.getAdapter().getCount();
		assertEquals("合计有" + n + "条数据", ((TextView) v.findViewById(R.id.tv_total)).getText().toString());
		return n;
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The fragment trade screen, started by its explicit Intent after the trade login: its four tabs, its poll, and logoff. */
	@Test
	public void tabsShowTheAccountAndLogoffEndsTheSession() throws Exception {
		MainActivityGroup group = AppHost.launch();
		TradeScreens.login(group, 0, "888000001");
		AserApp app = (AserApp) group.getApplication();
		assertTrue(AppHost.runUntil(() -> app.getQuotations() != null, 10000));
		Activity trade = AppHost.start(new Intent(app, TradeActivity.class));
		assertEquals("实盘交易", text(trade.getWindow().getDecorView(), R.id.tv_title));
		// it opens on the account tab
		assertTrue(trade.getFragmentManager().findFragmentById(R.id.content) instanceof UserDetailFrament);

		// holdings with the trading server's prices: the two of data/tradehistory.txt among them
		View holdings = tab(trade, R.id.radio_btn0, ChiCangListFragment.class);
		ListView list = (ListView) holdings.findViewById(R.id.lv_chicang);
		String names = "";
		for (int i = rows(holdings, R.id.lv_chicang, 2) - 1; i >= 0; i--) {
			names += text(list.getAdapter().getView(i, null, list), R.id.item_title);
		}
		assertTrue(names, names.contains("鲁金1千克") && names.contains("鲁银5千克"));
		// the waiting limit order, and the four deals
		View orders = tab(trade, R.id.radio_btn1, MyOrderQueryFragment.class);
		orders.findViewById(R.id.btn_query).performClick();
		rows(orders, R.id.mListView_wt, 1);
		View deals = tab(trade, R.id.radio_btn2, HistoryQueryFragment.class);
		deals.findViewById(R.id.btn_query).performClick();
		rows(deals, R.id.mListView_history, 4);
		View account = tab(trade, R.id.radio_btn3, UserDetailFrament.class);
		assertTrue(AppHost.runUntil(() -> "888000001".equals(text(account, R.id.tv_no)), 10000));
		assertEquals("张明", text(account, R.id.tv_name));
		assertEquals("正常", text(account, R.id.tv_state));
		// the 2 s poll's answers reach the screen (which shows none of them)
		assertTrue(AppHost.runUntil(() -> ReflectionHelpers.getField(trade, "sysData") != null, 10000));
		assertTrue(((SysTimeQuery) ReflectionHelpers.getField(trade, "sysData")).getTraderCount() >= 4);
		// 新摘牌 opens the order screen over the commodities the trade login loaded
		trade.findViewById(R.id.title_txt_right).performClick();
		assertEquals(JiancangActivity.class.getName(), shadowOf(trade).getNextStartedActivity().getComponent().getClassName());

		trade.findViewById(R.id.btn_logoff).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof LoginActivity, 10000));
		// the trading server ended the session
		String reply = HttpRequest.sendPost(Urls.TRADE_ADD, "<MEBS_MOBILE><REQ name='firm_info'><SESSION_ID>"
				+ app.getUserT().getCode() + "</SESSION_ID></REQ></MEBS_MOBILE>");
		assertTrue(reply, reply.contains("<RETCODE>-201</RETCODE>"));
	}
}
