/*
 * Drives the quote list into the portrait chart of one product, sets a 30-minute period there,
 * then turns to the landscape chart and checks that it carries the same product, period and bar
 * list. In landscape it switches to hourly and then daily bars and checks the spacing of the bars'
 * open times. It then returns to portrait, whose period must follow the one picked last. The
 * screens share their state through static fields (cKType, gpKlineList, markmaList), so each check
 * waits for those fields to settle rather than reading them at once.
 */
package com.mr.Aser.activity.rank;

import static com.mr.lushangsuo.activity.QuotationActivityTest.openQuotation;
import static com.mr.lushangsuo.activity.QuotationActivityTest.rows;
import static com.mr.lushangsuo.activity.QuotationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.res.Configuration;
import android.view.View;
import android.widget.RadioButton;

import com.mr.Aser.AppHost;
import com.mr.Aser.bean.KProductMarket;
import com.mr.Aser.view.ChartKSurfaceView;
import com.mr.Aser.view.ChartLandKSurfaceView;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.QuotationActivity;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class LandChartActivityTest {

	@Test
	public void landscapeShowsTheSameProductAndPeriodAndHandsItsPeriodBack() {
		MainActivityGroup group = AppHost.launch();
		QuotationActivity q = openQuotation(group);
		// The second row of the quote list is opened through its ll_info area; the landscape
		// screen later must name this row's product, 鲁银15千克.
		rows(q).getChildAt(1).findViewById(R.id.ll_info).performClick();
		ChartActivity c = (ChartActivity) AppHost.follow(q, 10000);
		c.findViewById(R.id.radio_btn05).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_30min).performClick();
		// Both the period and the portrait bar list are static, so the wait holds until the period
		// text is "30" and some list has been loaded.
		assertTrue(AppHost.runUntil(() -> "30".equals(ChartActivity.cKType) && ChartKSurfaceView.gpKlineList != null, 20000));

		c.findViewById(R.id.title_btn_potrait).performClick();
		LandChartActivity land = (LandChartActivity) AppHost.follow(c, 10000);
		assertEquals("鲁银15千克", text(land, R.id.tv_name));
		assertTrue(((RadioButton) land.findViewById(R.id.target_radio_btn10)).isChecked());
		// The check uses identity (==), not equality: the landscape view must be given the very
		// list the portrait screen holds in markmaList.
		assertTrue(AppHost.runUntil(() -> ChartLandKSurfaceView.gpKlineList == ChartActivity.markmaList, 5000));
		// declared landscape: the screen opens turned, its 竖屏 button on screen
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, land.getResources().getConfiguration().orientation);
		View upright = land.findViewById(R.id.title_btn_potrait);
		int[] at = new int[2];
		upright.getLocationOnScreen(at);
		// The button's right edge, its x plus its width, must lie within the window's width; the
		// failure message prints both numbers.
		assertTrue(at[0] + " " + upright.getWidth(), at[0] + upright.getWidth() <= land.getWindow().getDecorView().getWidth());

		// 60分 picked here: the pushes within an hour update its bar, no hour gets two bars
		land.findViewById(R.id.target_radio_btn08).performClick();
		assertTrue(AppHost.runUntil(() -> "60".equals(LandChartActivity.cKType) && ChartLandKSurfaceView.gpKlineList != null
				&& spaced(ChartLandKSurfaceView.gpKlineList, 3600), 20000));
		// A condition that is never true lets the app run for the whole limit, so pushes that
		// arrive meanwhile are applied before the spacing is checked again.
		AppHost.runUntil(() -> false, 3000);
		assertTrue(spaced(ChartLandKSurfaceView.gpKlineList, 3600));

		// a day K-line in landscape, then back: the portrait chart switches to the same period
		land.findViewById(R.id.target_radio_btn06).performClick();
		// Daily bars are checked with a gap of 23 × 3600 = 82800 s, an hour short of a full day.
		assertTrue(AppHost.runUntil(() -> "day".equals(LandChartActivity.cKType) && ChartLandKSurfaceView.gpKlineList != null
				&& spaced(ChartLandKSurfaceView.gpKlineList, 23 * 3600), 20000));
		land.findViewById(R.id.title_btn_potrait).performClick();
		assertTrue(land.isFinishing());
		// The checks on the portrait screen come after the host has closed the landscape one,
		// which is when the picked period is expected back.
		AppHost.close(land);
		assertTrue(((RadioButton) c.findViewById(R.id.radio_btn04)).isChecked());
		assertTrue(AppHost.runUntil(() -> "day".equals(ChartActivity.cKType) && ChartKSurfaceView.gpKlineList != null
				&& spaced(ChartKSurfaceView.gpKlineList, 23 * 3600), 20000));
	}

	/** Whether the first two bars, and the last two, open at least seconds apart. */
	private static boolean spaced(List<KProductMarket> k, long seconds) {
		int n = k.size();
		// Fewer than two bars gives false before any get runs. Example for hourly bars: open times
		// 7200 and 10800 are 3600 apart and pass, while two bars in one hour, 7200 and 9000, are
		// 1800 apart and fail. Open times are numeric strings, and a non-number throws
		// NumberFormatException.
		return n > 1 && Long.parseLong(k.get(1).getOpenTime()) - Long.parseLong(k.get(0).getOpenTime()) >= seconds
				&& Long.parseLong(k.get(n - 1).getOpenTime()) - Long.parseLong(k.get(n - 2).getOpenTime()) >= seconds;
	}
}
