/*
 * Adds the quoted product to the watch list from its chart and reopens the chart from the Home
 * cell tagged with the product code. It then removes the product, checks the seven-item cap, and
 * follows the price-alert link and the side menu. QuotationDao is built on the first chart and
 * used after that chart closes, both to check the stored list and to seed it.
 */
package com.mr.Aser.activity.rank;

import static com.mr.lushangsuo.activity.QuotationActivityTest.openQuotation;
import static com.mr.lushangsuo.activity.QuotationActivityTest.rows;
import static com.mr.lushangsuo.activity.QuotationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;

import com.mr.Aser.AppHost;
import com.mr.Aser.db.QuotationDao;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.QuotationActivity;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityWatchListTest {

	@Test
	public void addedToTheWatchListTheChartOpensFromItsHomeCellAndItsMenusLeadOn() {
		final MainActivityGroup group = AppHost.launch();
		QuotationActivity q = openQuotation(group);
		rows(q).getChildAt(0).findViewById(R.id.ll_info).performClick();
		ChartActivity c = (ChartActivity) AppHost.follow(q, 10000);
		// The add button is pressed only after the chart has finished loading.
		assertTrue(AppHost.runUntil(() -> !ChartActivity.isDataLoading, 20000));
		QuotationDao dao = new QuotationDao(c);
		c.findViewById(R.id.ll_add).performClick();
		assertEquals("添加自选成功~", ShadowToast.getTextOfLatestToast());
		assertEquals("鲁银5千克", dao.fetchData("LSAG5").getName());
		c.findViewById(R.id.bottom_btn_left).performClick();
		// Closes the first chart so the tab shell can switch back to Home.
		AppHost.close(c);

		// the watch-list cell on Home opens the chart of its product
		group.findViewById(R.id.radio_button0).performClick();
		// Waits until Home is the current child, its watch-list cell tagged LSAG5 exists, and
		// HomeActivity.mchoiceList has been set.
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof HomeActivity
				&& AppHost.current(group).findViewById(R.id.gv_mychoice).findViewWithTag("LSAG5") != null
				&& HomeActivity.mchoiceList != null, 20000));
		final Activity home = AppHost.current(group);
		home.findViewById(R.id.gv_mychoice).findViewWithTag("LSAG5").performClick();
		final ChartActivity c2 = (ChartActivity) AppHost.follow(home, 10000);
		assertEquals("鲁银5千克", text(c2, R.id.tv_title));
		assertTrue(AppHost.runUntil(() -> !ChartActivity.isDataLoading, 20000));
		c2.findViewById(R.id.ll_add).performClick();
		// The same button toggles, so a product already on the list is removed.
		assertEquals("成功移除自选~", ShadowToast.getTextOfLatestToast());
		assertNull(dao.fetchData("LSAG5"));

		// at most 7 products
		for (String code : new String[] { "XAU", "XPT", "XPD", "XAGUSD", "EURUSD", "GBPUSD", "USDJPY" }) {
			// Seven other codes fill the list to its cap, so the next add is refused and LSAG5
			// stays absent.
			dao.insert("2", code, code, "", "", "");
		}
		c2.findViewById(R.id.ll_add).performClick();
		assertEquals("自选项已达上限", ShadowToast.getTextOfLatestToast());
		assertNull(dao.fetchData("LSAG5"));

		// the price-alert link asks for a login first
		c2.findViewById(R.id.bottom_tv_txt).performClick();
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		Activity login = AppHost.follow(c2, 10000);
		assertTrue(login instanceof LoginActivity);
		// The extra holds the text "null", not a null reference.
		assertEquals("null", login.getIntent().getStringExtra("to"));

		// the side menu: 摘牌 without a trade login closes the chart and the tab shell shows the trade login
		c2.findViewById(R.id.title_btn_more).performClick();
		// The test reads ChartActivity's sm and lv_behind fields directly.
		assertTrue(c2.sm.isMenuShowing());
		View item = c2.lv_behind.getChildAt(0);
		// The first menu item is 摘牌. Without a trade login it finishes the chart, and the shell's
		// current child becomes the login screen titled 交易登录.
		c2.lv_behind.performItemClick(item, 0, 0);
		assertTrue(c2.isFinishing());
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof LoginActivity, 10000));
		assertEquals("交易登录", text(AppHost.current(group), R.id.tv_title));
	}
}
