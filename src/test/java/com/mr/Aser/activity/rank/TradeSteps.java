package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

/** The steps the trade tests share: the trade login as a user makes it, and the trading server's records. */
final class TradeSteps {

	private TradeSteps() {
	}

	/**
	 * Stops the trading screen's heartbeat and funds poll. They live in statics, which outlast a test here (on a
	 * device they end with the process), and a running one would keep writing an earlier test's app into them.
	 */
	static void stopHeartbeat() {
		if (SimulateTraderSimpleActivity.timer != null) {
			SimulateTraderSimpleActivity.timer.cancel();
			SimulateTraderSimpleActivity.timer = null;
		}
		SimulateTraderSimpleActivity.isRun = false;
	}

	/** Taps the Trade tab, logs user in and waits until the trading screen has what its tabs need. */
	static SimulateTraderSimpleActivity login(MainActivityGroup group, String user) {
		stopHeartbeat();
		group.findViewById(R.id.radio_button2).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof LoginActivity, 10000));
		Activity login = AppHost.current(group);
		((EditText) login.findViewById(R.id.edt_username)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText("123456");
		((CheckBox) login.findViewById(R.id.cb_login_read)).setChecked(true);
		login.findViewById(R.id.btn_tlogin).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof SimulateTraderSimpleActivity, 30000));
		SimulateTraderSimpleActivity trader = (SimulateTraderSimpleActivity) AppHost.current(group);
		AserApp app = (AserApp) trader.getApplication();
		assertTrue(AppHost.runUntil(() -> trader.findViewById(R.id.ll_loading).getVisibility() == View.VISIBLE
				&& app.getQuotations() != null && app.getOther() != null && app.getfInfo() != null, 30000));
		return trader;
	}

	/** Taps a tab of the trading screen; returns the screen it shows. */
	static Activity tab(SimulateTraderSimpleActivity trader, int radio) {
		trader.findViewById(radio).performClick();
		AppHost.runUntil(() -> false, 300);
		return trader.getLocalActivityManager().getCurrentActivity();
	}

	/** The trading server's reply to request name with fields, in the app's session. */
	static String ask(String name, String fields) {
		UserT u = ((AserApp) RuntimeEnvironment.getApplication()).getUserT();
		try {
			return HttpRequest.sendPost(Urls.TRADE_ADD, "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='"
					+ name + "'><USER_ID>" + u.getuId() + "</USER_ID>" + fields + "<SESSION_ID>" + u.getCode()
					+ "</SESSION_ID></REQ></MEBS_MOBILE>");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the elements tag in reply, in order. */
	static List<String> all(String reply, String tag) {
		List<String> found = new ArrayList<String>();
		Matcher m = Pattern.compile("<" + tag + ">([^<]*)</" + tag + ">").matcher(reply);
		while (m.find()) {
			found.add(m.group(1));
		}
		return found;
	}
}
