package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class CapitalManagerTest {

	/** 更多 → 出入金管理 of the simulated system (the only one that offers it). */
	static Activity funds(String account) {
		MainActivityGroup group = AppHost.launch();
		Activity funds = TradeScreens.option(TradeScreens.login(group, 1, account), 2);
		assertEquals(CapitalManager.class, funds.getClass());
		assertTrue(AppHost.runUntil(() -> funds.findViewById(R.id.btn_submit) != null, 5000));
		return funds;
	}

	/** Picks the bank in the drop-down of tv_choosebank. */
	static void chooseBank(Activity a) {
		a.findViewById(R.id.tv_choosebank).performClick();
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
	}

	static void type(View v, int id, String text) {
		((EditText) v.findViewById(id)).setText(text);
	}

	static boolean toast(String text) {
		return AppHost.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
	}

	/** Money in and out of the account, and today's moves in the query (and its landscape view). */
	@Test
	public void moneyInAndOutShowInTodaysQuery() throws Exception {
		Activity funds = funds("888000003");
		chooseBank(funds);
		type(funds.getWindow().getDecorView(), R.id.et_money, "500");
		type(funds.getWindow().getDecorView(), R.id.et_code, "666666");
		funds.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("入金成功"));
		funds.findViewById(R.id.rb_out).performClick();
		type(funds.getWindow().getDecorView(), R.id.et_money, "500");
		type(funds.getWindow().getDecorView(), R.id.et_code, "666666");
		funds.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("出金成功"));

		funds.findViewById(R.id.rb_capitalquery).performClick();
		AppHost.runUntil(() -> funds.findViewById(R.id.btn_query) != null, 5000);
		funds.findViewById(R.id.btn_query).performClick();
		assertTrue(AppHost.runUntil(() -> QueryHistoryDealTest.page(funds) != null, 10000));
		String html = QueryHistoryDealTest.page(funds);
		assertTrue(html, html.contains("<td>入金</td><td>500.00</td>") && html.contains("<td>出金</td><td>500.00</td>"));
		AppHost.rotate(funds, "+land");
		Activity land = AppHost.follow(funds, 5000);
		assertEquals(LandscapeCapitalQuery.class, land.getClass());
		assertEquals(html, QueryHistoryDealTest.page(land));
	}

	/** Changes the funds password in the dialog of tab 修改密码; toast is what the user is told. */
	static void changePassword(Activity funds, String old, String pwd, String toast) {
		ShadowToast.reset();
		funds.findViewById(R.id.rb_modifycode).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		View v = dialog.getWindow().getDecorView();
		type(v, R.id.et_oldpwd, old);
		type(v, R.id.et_newpwd, pwd);
		type(v, R.id.et_rnewpwd, pwd);
		v.findViewById(R.id.btn_ok).performClick();
		assertTrue(ShadowToast.getTextOfLatestToast(), toast(toast));
		if (dialog.isShowing()) {
			v.findViewById(R.id.btn_cancel).performClick();
		}
	}

	/** 银行查询 behind the funds password, until the page shows shown. */
	static void bankBalance(Activity funds, String password, String shown) {
		chooseBank(funds);
		type(funds.getWindow().getDecorView(), R.id.et_code, password);
		funds.findViewById(R.id.btn_queryleft).performClick();
		assertTrue(AppHost.runUntil(() -> String.valueOf(QueryHistoryDealTest.page(funds)).contains(shown), 10000));
	}

	/**
	 * The amount goes to the server, which refuses 0; 入金 800.50 shows in the bank balance. The funds
	 * password dialog, left by 取消 or by a change, leaves the bank query shown.
	 */
	@Test
	public void bankBalanceAndFundsPassword() throws Exception {
		Activity funds = funds("888000003");
		chooseBank(funds);
		type(funds.getWindow().getDecorView(), R.id.et_money, "0");
		type(funds.getWindow().getDecorView(), R.id.et_code, "666666");
		funds.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("金额不正确"));
		type(funds.getWindow().getDecorView(), R.id.et_money, "800.50");
		type(funds.getWindow().getDecorView(), R.id.et_code, "666666");
		funds.findViewById(R.id.btn_submit).performClick();
		assertTrue(toast("入金成功"));

		funds.findViewById(R.id.rb_bankquery).performClick();
		assertTrue(AppHost.runUntil(() -> funds.findViewById(R.id.btn_queryleft) != null, 5000));
		bankBalance(funds, "111111", "资金密码错误");
		bankBalance(funds, "666666", "<td>模拟银行</td><td>888000003</td><td>9199.50</td>");

		changePassword(funds, "666666", "65432", "密码必须是六位");
		changePassword(funds, "111111", "654321", "您输入的旧密码错误");
		assertTrue(((RadioButton) funds.findViewById(R.id.rb_bankquery)).isChecked());
		bankBalance(funds, "111111", "资金密码错误");
		changePassword(funds, "666666", "654321", "修改密码成功");
		// the server took the new one: it opens the bank query, and is the old one of the next change (back to the seed's)
		bankBalance(funds, "654321", "<td>9199.50</td>");
		changePassword(funds, "654321", "666666", "修改密码成功");
	}
}
