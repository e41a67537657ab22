/*
 * Tests the slide-out menu of the quotation screen: its currency entry opens a dollar/RMB
 * converter whose rate comes from the quote service, and its trade entry without a trading login
 * switches to the trade tab's login. The converter's results are checked against the same rate
 * with a fixed 31.1035 grams per ounce. The menu stays open while the converter runs, so the test
 * uses it again after coming back.
 */
package com.mr.lushangsuo.activity;

import static com.mr.lushangsuo.activity.QuotationActivityTest.openQuotation;
import static com.mr.lushangsuo.activity.QuotationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mr.Aser.AppHost;
import com.mr.Aser.activity.rank.CurrencyActivity;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.util.StreamTool;

@RunWith(RobolectricTestRunner.class)
public class QuotationActivityRightMenuTest {

	@Test
	public void rightMenuOpensTheCurrencyConverterAndWithoutTradeLoginTheTradeLogin() throws Exception {
		final MainActivityGroup group = AppHost.launch();
		final QuotationActivity q = openQuotation(group);
		ListView menu = openMenu(q);
		// The menu holds three entries; entry 2 opens the converter.
		assertEquals(3, menu.getAdapter().getCount());

		menu.performItemClick(menu.getChildAt(2), 2, 2);
		final Activity c = AppHost.follow(q, 10000);
		assertTrue(c instanceof CurrencyActivity);
		final EditText rate = (EditText) c.findViewById(R.id.et_huilv);
		assertTrue(AppHost.runUntil(() -> rate.getText().length() > 0, 10000));
		// Reads the USDCNY quote straight from the quote service so the expected rate matches what
		// the converter loaded.
		InputStream in = new URL("http://127.0.0.1:8080/e-trader/hangqing/showrealtime.do?code=USDCNY").openStream();
		float usdcny = Float.valueOf(new JSONObject(new String(StreamTool.read(in), "UTF-8")).getString("Last"));
		assertEquals(usdcny, Float.valueOf(rate.getText().toString()), 0.01f);
		float r = Float.valueOf(rate.getText().toString());

		// dollars to RMB (per gram, 31.1035 g an ounce), then RMB to dollars; an empty field is refused
		EditText dollars = (EditText) c.findViewById(R.id.et_doller);
		EditText rmb = (EditText) c.findViewById(R.id.et_rmb);
		c.findViewById(R.id.calc_btn).performClick();
		assertEquals("请输入兑换的美元额", ShadowToast.getTextOfLatestToast());
		dollars.setText("100");
		c.findViewById(R.id.calc_btn).performClick();
		// With a rate of 7.2, 100 dollars gives 100 × 7.2 / 31.1035 ≈ 23.149.
		assertEquals(100 * r / 31.1035f, Float.valueOf(rmb.getText().toString()), 0.001f);
		// The dollar button switches the direction to RMB to dollars, with its own empty-field
		// toast.
		c.findViewById(R.id.dollar_btn).performClick();
		c.findViewById(R.id.calc_btn).performClick();
		assertEquals("请输入兑换的人名币额", ShadowToast.getTextOfLatestToast());
		rmb.setText("1000");
		c.findViewById(R.id.calc_btn).performClick();
		// With a rate of 7.2, 1000 RMB gives 1000 × 31.1035 / 7.2 ≈ 4319.93.
		assertEquals(1000 * 31.1035f / r, Float.valueOf(dollars.getText().toString()), 0.01f);
		c.findViewById(R.id.title_btn_back).performClick();
		assertTrue(c.isFinishing());

		// back on the quotation the menu is still out: 摘牌 without a trade login shows the trade login
		assertTrue(MainActivityGroup.sm.isMenuShowing());
		// Entry 0 with no trading login switches the group to the trade tab and shows its login
		// screen.
		menu.performItemClick(menu.getChildAt(0), 0, 0);
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof LoginActivity, 10000));
		assertEquals("交易登录", text(AppHost.current(group), R.id.tv_title));
		assertTrue(((RadioButton) group.findViewById(R.id.radio_button2)).isChecked());
	}

	/**
	 * Opens the slide-out from the title button, waits for it, and returns the group's static menu
	 * list.
	 */
	private static ListView openMenu(QuotationActivity q) {
		q.findViewById(R.id.title_btn_more).performClick();
		assertTrue(AppHost.runUntil(() -> MainActivityGroup.sm.isMenuShowing(), 10000));
		return MainActivityGroup.lv_behind;
	}
}
