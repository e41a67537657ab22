/*
 * Checks the trading screen's funds tab against the server's own firm_info reply in the same
 * session. Several labels must equal elements of that reply, and the available amount must equal
 * equity less the RM and ORF values. When the server ends the session, the screen must show its
 * invalid-identity dialog at its next request and lead back to the login.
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
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {

	@After
	public void stopHeartbeat() {
		TradeSteps.stopHeartbeat();
	}

	@Test
	public void fundsShowTheAccountAndALostSessionLeadsBackToTheLogin() {
		MainActivityGroup group = AppHost.launch();
		SimulateTraderSimpleActivity trader = TradeSteps.login(group, "888000001");
		// Right after login, the trading screen's current local activity is the funds tab.
		Activity funds = trader.getLocalActivityManager().getCurrentActivity();
		assertTrue(funds instanceof UserDetailActivity);
		// The test's own reply is the reference for every value compared below.
		String info = TradeSteps.ask("firm_info", "");
		TextView margin = (TextView) funds.findViewById(R.id.tv_zhanyong);
		// The margin label fills last of those checked, so the wait is on it and the labels after
		// it are read directly.
		assertTrue(AppHost.runUntil(() -> margin.getText().toString().equals(TradeSteps.all(info, "RM").get(0)), 20000));
		assertEquals(TradeSteps.all(info, "IFN").get(0), text(funds, R.id.tv_qcquanyi));
		assertEquals(TradeSteps.all(info, "ORFM").get(0), text(funds, R.id.tv_djbaozhengjin));
		assertEquals("正常", text(funds, R.id.tv_state));
		// equity less occupied and frozen money is what is available
		double equity = Double.parseDouble(text(funds, R.id.tv_quanyi));
		// The 0.011 tolerance allows for values shown to two decimals. For example, equity
		// 1000.00, RM 200.00 and ORF 50.00 give 750.00 available.
		assertEquals(equity - Double.parseDouble(TradeSteps.all(info, "RM").get(0)) - Double.parseDouble(TradeSteps.all(info, "ORF").get(0)),
				Double.parseDouble(text(funds, R.id.tv_baozheng)), 0.011);

		// the server ends the session (as an idle timeout or a login elsewhere would)
		TradeSteps.ask("logoff", "");
		// The screen learns of the ended session only at its next request, so this polls for the
		// dialog. String.valueOf turns a missing message into "null" instead of throwing.
		assertTrue(AppHost.runUntil(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.isShowing() && "身份不合法，请重新登录！".equals(String.valueOf(shadowOf(d).getMessage()));
		}, 20000));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog takes the group back to the login.
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof LoginActivity, 10000));
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
