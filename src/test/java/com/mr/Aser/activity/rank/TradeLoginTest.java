/*
 * Walks through the simulated trade login. It chooses the simulated system in the spinner, and a
 * login without the risk-disclosure tick is refused. A wrong password is reported from the
 * server's reply, and the right one opens the trading screen with the account's name. It also
 * checks the trading address the app posts to.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.http.Urls;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

	/**
	 * Runs after the test even when it fails, so the trading screen's timer is not left running.
	 */
	@After
	public void stopHeartbeat() {
		TradeSteps.stopHeartbeat();
	}

	@Test
	public void simulatedLoginNeedsTheRiskTickAndThePasswordThenOpensTheTradingScreen() {
		MainActivityGroup group = AppHost.launch();
		group.findViewById(R.id.radio_button2).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof LoginActivity, 10000));
		LoginActivity login = (LoginActivity) AppHost.current(group);
		assertEquals("交易登录", ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
		((Spinner) login.findViewById(R.id.sp_trade)).setSelection(1);
		// Runs the loopers briefly so the spinner's selection callback happens before the fields
		// are filled.
		AppHost.runUntil(() -> false, 300);
		EditText user = (EditText) login.findViewById(R.id.edt_username);
		EditText password = (EditText) login.findViewById(R.id.edt_password);
		user.setText("888000001");
		password.setText("654321");

		login.findViewById(R.id.btn_tlogin).performClick();
		// Checked with no wait: the missing tick is caught before any request is sent.
		assertEquals("请同意《风险披露》声明!!!", ShadowToast.getTextOfLatestToast());

		((CheckBox) login.findViewById(R.id.cb_login_read)).setChecked(true);
		login.findViewById(R.id.btn_tlogin).performClick();
		// The wrong password goes to the server, so the toast comes only with its reply; the group
		// must still show the login.
		assertTrue(AppHost.runUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertTrue(AppHost.current(group) instanceof LoginActivity);

		password.setText("123456");
		login.findViewById(R.id.btn_tlogin).performClick();
		// The right password opens the trading screen once the server has answered.
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof SimulateTraderSimpleActivity, 20000));
		SimulateTraderSimpleActivity trader = (SimulateTraderSimpleActivity) AppHost.current(group);
		assertEquals("模拟交易", ((TextView) trader.findViewById(R.id.tv_title)).getText().toString());
		// The address is passed as the message so a failure shows which address was used.
		assertTrue(Urls.TRADE_ADD, Urls.TRADE_ADD.endsWith(":16714/tradeweb/httpXmlServlet"));
		TextView name = (TextView) trader.findViewById(R.id.tv_name);
		// The name arrives with a later server reply, hence the wait.
		assertTrue(AppHost.runUntil(() -> "张明".equals(name.getText().toString()), 20000));
	}
}
