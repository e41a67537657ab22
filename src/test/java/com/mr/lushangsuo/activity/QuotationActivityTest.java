/*
 * Tests the category menu of the quotation screen and the helpers the other quotation tests share.
 * Picking a category retitles the screen and fills the rows for it even when the first quote
 * request fails, the pushed quotes keep the rows current, and the choice is saved under "sel_code"
 * and shown again when the screen reopens. The helpers open the screen, read rows and titles, and
 * record quote broadcasts so pushed prices can be compared with the rows.
 */
package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.util.SharedPrefUtil;

@RunWith(RobolectricTestRunner.class)
public class QuotationActivityTest {

	@Test
	public void categoryMenuListsTheCatalogueAndThePickedCategoryIsKeptCurrentAndRemembered() throws Exception {
		// Registered before launch so that every category-3 push is recorded.
		final List<String> pushed = pushes("3");
		final MainActivityGroup group = AppHost.launch();
		final QuotationActivity q = openQuotation(group);
		assertEquals("鲁交所", text(q, R.id.tv_title));
		assertEquals("鲁银5千克", rowText(rows(q), 0, R.id.item_title));

		q.findViewById(R.id.title_btn_sel).performClick();
		assertTrue(AppHost.runUntil(() -> MainActivityGroup.sm.isMenuShowing(), 10000));
		final ListView menu = MainActivityGroup.lv_behind;
		// Four categories; child 1 is 上金所.
		assertEquals(4, menu.getAdapter().getCount());
		assertEquals("上金所", ((TextView) menu.getChildAt(1).findViewById(R.id.tv_txt)).getText().toString());
		// the category's first quote request fails, so a server is chosen again and asked for the same codes
		AserApp app = (AserApp) q.getApplication();
		// Breaks the URL so the category's first quote request fails, as the comment above it
		// describes.
		app.setUrl(app.getUrl() + "gone/");
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		// The menu closes as soon as a category is picked.
		assertFalse(MainActivityGroup.sm.isMenuShowing());
		assertTrue(AppHost.runUntil(() -> rows(q).getChildCount() == 4
				&& "黄金T+D".equals(rowText(rows(q), 0, R.id.item_title)), 20000));
		assertEquals("上金所", text(q, R.id.tv_title));
		assertTrue(AppHost.runUntil(() -> {
			String last = lastPushed(pushed, "AUT+D");
			return last != null && Double.parseDouble(last) == Double.parseDouble(rowText(rows(q), 0, R.id.item_data1));
		}, 20000));

		// The pick is saved as "SGE" in the "data" preferences, which reopening reads.
		assertEquals("SGE", new SharedPrefUtil(q, "data").getString("sel_code", ""));
		group.findViewById(R.id.radio_button0).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof HomeActivity, 10000));
		final QuotationActivity again = openQuotation(group);
		assertEquals("上金所", text(again, R.id.tv_title));
		assertEquals("黄金T+D", rowText(rows(again), 0, R.id.item_title));
	}

	public static QuotationActivity openQuotation(final MainActivityGroup group) {
		// Waits until the Quotation screen is current and has at least one row before returning
		// it.
		group.findViewById(R.id.radio_button1).performClick();
		assertTrue(AppHost.runUntil(() -> AppHost.current(group) instanceof QuotationActivity
				&& rows((QuotationActivity) AppHost.current(group)).getChildCount() > 0, 20000));
		return (QuotationActivity) AppHost.current(group);
	}

	public static ListView rows(QuotationActivity q) {
		return (ListView) q.findViewById(R.id.scroll_sublist);
	}

	public static String rowText(ListView rows, int i, int id) {
		// Reads child views, so only rows laid out on screen can be read.
		return ((TextView) rows.getChildAt(i).findViewById(id)).getText().toString();
	}

	public static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of the quotation broadcasts of a category, as PService sends them. */
	public static List<String> pushes(String category) {
		// Registers a receiver for action "com.mr.Aser" with the given category and appends each
		// broadcast's "text" extra. It is never unregistered, so the list keeps growing until the
		// test ends.
		final List<String> pushed = new ArrayList<String>();
		IntentFilter filter = new IntentFilter("com.mr.Aser");
		filter.addCategory(category);
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pushed.add(intent.getStringExtra("text"));
			}
		}, filter);
		return pushed;
	}

	public static String lastPushed(List<String> pushed, String code) {
		// Parses each recorded push in order and keeps the last price seen for code, so a later
		// push wins; it returns null when no push held the code, and a push that cannot be parsed
		// fails the test.
		String last = null;
		for (String text : pushed) {
			try {
				for (GPAndShanghaiG g : ParseJsonData.parseGPAndShanghaiGJSON(text)) {
					if (code.equals(g.getCode())) {
						last = g.getLast();
					}
				}
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return last;
	}
}
