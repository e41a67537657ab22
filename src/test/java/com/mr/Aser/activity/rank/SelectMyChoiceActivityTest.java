/*
 * Drives the Home watch-list grid and the product picker it opens, as a user would. The test adds
 * products by tapping rows of the expandable list and checks the stored watch count in
 * QuotationDao after each tap. It hits the limit of seven, takes one off again with a second tap,
 * then returns Home. There it checks that the cells show quote rates and open the chart screen
 * with matching extras. Grid, picker and DAO read the same watch list: the grid holds one cell
 * more than the list (1 at start, 8 for 7, 7 for 6).
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.db.QuotationDao;
import com.mr.Aser.view.MRGridView;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

/**
 * A tall screen, so the expanded list can lay out all twelve of its rows; a list view only has
 * children for the rows that fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class SelectMyChoiceActivityTest {

	/**
	 * Sends a down and an up touch at point (1,1) with the same timestamp, so the row's own touch
	 * handling sees a tap rather than a programmatic click.
	 */
	private static void tap(View row) {
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void watchListTakesAtMostSevenProductsAndTheGridShowsThemLiveOnReturn() {
		MainActivityGroup group = AppHost.launch();
		HomeActivity home = (HomeActivity) AppHost.current(group);
		final MRGridView grid = HomeActivity.gv_home_mychoice;
		assertEquals(1, grid.getChildCount());
		grid.getChildAt(0).findViewById(R.id.ll_more).performClick();
		Activity select = AppHost.follow(home, 10000);
		final ExpandableListView products = select.findViewById(R.id.expList);
		// Four collapsed group headers appear once the product catalogue has loaded.
		assertTrue(AppHost.runUntil(() -> products.getChildCount() == 4, 20000));
		products.expandGroup(0);
		products.expandGroup(1);
		// Each expanded group adds its four products: 4 headers + 8 product rows = 12 children.
		// The wait is not asserted; the taps below fail if rows are missing.
		AppHost.runUntil(() -> products.getChildCount() == 12, 5000);

		// the four products of each of the first two groups, one tap at a time
		final QuotationDao watch = new QuotationDao(home);
		// Child positions of the products: 0 is group one's header and 1-4 its products; 5 is
		// group two's header and 6-9 its products.
		int[] rows = { 1, 2, 3, 4, 6, 7, 8, 9 };
		// Seven taps fill the list, and after tap i the count must reach i+1. For example, after
		// the third tap (i=2) the DAO must hold 3 products.
		for (int i = 0; i < 7; i++) {
			tap(products.getChildAt(rows[i]));
			// A final copy of the count, because the lambda cannot capture the loop variable.
			final int n = i + 1;
			assertTrue(AppHost.runUntil(() -> watch.getCount() == n, 20000));
		}
		// The eighth product, row 9, is refused with the limit toast instead of being stored.
		tap(products.getChildAt(rows[7]));
		assertEquals("添加自选数量已达到上限", ShadowToast.getTextOfLatestToast());
		// Runs the loopers for a further 1000 so a late insert would show; the count must still be
		// 7 afterwards.
		AppHost.runUntil(() -> false, 1000);
		assertEquals(7, watch.getCount());
		assertEquals(8, grid.getChildCount());

		// a second tap takes a product off again
		tap(products.getChildAt(1));
		// Row 1 was the first product added, so tapping it again removes it at once; the test
		// expects it to be LSAG5.
		assertEquals(6, watch.getCount());
		assertEquals(null, watch.fetchData("LSAG5"));
		// The grid drops its cell later than the DAO changes, hence the wait.
		assertTrue(AppHost.runUntil(() -> grid.getChildCount() == 7, 5000));

		select.finish();
		// Finishing and closing the picker brings Home to the front again, where the grid starts
		// showing live quotes.
		AppHost.close(select);
		// back on Home the cells carry live quotes (the rate then shows as a percentage)
		assertTrue(AppHost.runUntil(() -> text(grid.getChildAt(0), R.id.tv_uprate).endsWith("%"), 20000));
		View cell = grid.getChildAt(0).findViewById(R.id.ll_mychoiceitem);
		String name = text(cell, R.id.tv_sort_name);
		cell.performClick();
		Intent chart = shadowOf(home).getNextStartedActivity();
		// The cell click starts ChartActivity. Its name, code and serialized GPAndShanghaiG extras
		// must all describe the same product, and the DAO record for that code must carry the same
		// name.
		assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals(name, chart.getStringExtra("name"));
		assertEquals(watch.fetchData(chart.getStringExtra("code")).getName(), name);
		assertEquals(chart.getStringExtra("code"), ((GPAndShanghaiG) chart.getSerializableExtra("GPAndShanghaiG")).getCode());
		assertEquals(6, chart.getIntExtra("typeId", 0));
	}
}
