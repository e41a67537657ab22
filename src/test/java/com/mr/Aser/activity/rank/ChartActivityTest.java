/*
 * Follows a quote row into the chart screen and walks its periods: the 24-hour intraday line, the
 * 48-hour line, the 60-minute K-line with its indicators and live pushes, and the day K-line.
 * Pushes are captured through QuotationActivityTest.pushes("9"). Each check reads static state
 * that ChartActivity and the chart views publish (isDataLoading, metalTsList, cKType, gpKlineList,
 * zhibiaoType), polled because loads are asynchronous.
 */
package com.mr.Aser.activity.rank;

import static com.mr.lushangsuo.activity.QuotationActivityTest.lastPushed;
import static com.mr.lushangsuo.activity.QuotationActivityTest.openQuotation;
import static com.mr.lushangsuo.activity.QuotationActivityTest.pushes;
import static com.mr.lushangsuo.activity.QuotationActivityTest.rows;
import static com.mr.lushangsuo.activity.QuotationActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.widget.ListView;

import com.mr.Aser.AppHost;
import com.mr.Aser.bean.KProductMarket;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.view.ChartKSurfaceView;
import com.mr.Aser.view.ChartKTargetSurfaceView;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.QuotationActivity;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ChartActivityTest {

	@Test
	public void chartFromAQuoteRowFollowsThePushAndDrawsIntradayAndKLinePeriods() {
		// Capture begins before the app launches.
		final List<String> pushed = pushes("9");
		MainActivityGroup group = AppHost.launch();
		QuotationActivity q = openQuotation(group);
		rows(q).getChildAt(0).findViewById(R.id.ll_info).performClick();
		final ChartActivity c = (ChartActivity) AppHost.follow(q, 10000);
		assertEquals("鲁银5千克", text(c, R.id.tv_title));

		// 24 hours of 1-minute points
		assertTrue(AppHost.runUntil(() -> !ChartActivity.isDataLoading && ChartActivity.metalTsList != null, 20000));
		List<MinProductMarket> ts = ChartActivity.metalTsList;
		// Lists with fewer than two points skip the 60-second spacing check, which reads index 1.
		// The span under 22 hours separates this window from the 48-hour one, which is later
		// required to exceed 22 hours.
		assertTrue((ts.size() < 2 || spacing(ts) == 60) && span(ts) < 22 * 3600);
		// the header and the price list follow the pushed quotes
		assertTrue(AppHost.runUntil(() -> {
			String last = lastPushed(pushed, "LSAG5");
			return last != null && last.equals(text(c, R.id.tv_last));
		}, 20000));
		ListView prices = (ListView) c.findViewById(R.id.lv_price);
		assertTrue(prices.getAdapter().getCount() > 0);

		// 48 hours of 15-minute points
		c.findViewById(R.id.radio_btn0).performClick();
		// The period button opens a dialog, and the latest dialog offers the period choices.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_48h).performClick();
		// A spacing of 900 seconds (15 minutes) tells the new list apart from the earlier
		// 60-second one.
		assertTrue(AppHost.runUntil(() -> !ChartActivity.isDataLoading && ChartActivity.metalTsList != null
				&& spacing(ChartActivity.metalTsList) == 900, 20000));
		assertTrue(span(ChartActivity.metalTsList) > 22 * 3600);
		assertEquals("48时", ((android.widget.RadioButton) c.findViewById(R.id.radio_btn0)).getText().toString());

		// 60-minute K-line with the MA overlay computed on the phone, then BOLL and the RSI and KDJ panes
		c.findViewById(R.id.radio_btn05).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_60min).performClick();
		assertTrue(AppHost.runUntil(() -> "60".equals(ChartActivity.cKType) && ChartKSurfaceView.gpKlineList != null
				&& ChartKSurfaceView.gpKlineList.size() > 30, 20000));
		List<KProductMarket> k = ChartKSurfaceView.gpKlineList;
		// There are at most 179 bars, and the first bar opens on a whole hour: open time mod 3600
		// is 0.
		assertTrue(k.size() <= 179 && Long.parseLong(k.get(0).getOpenTime()) % 3600 == 0);
		// Recomputes MA5 from the last five closes, indices n-4 through n, and compares it with
		// the screen's value within 0.01.
		int n = k.size() - 1;
		float sum = 0;
		for (int i = n - 4; i <= n; i++) {
			sum += Float.parseFloat(k.get(i).getClose());
		}
		assertEquals(sum / 5, Float.parseFloat(k.get(n).getMa5()), 0.01f);
		assertTrue(k.get(n).getBoll_up() > k.get(n).getMb() && k.get(n).getMb() > k.get(n).getBoll_dn());
		// pushes update the last bar and open a new one only in a new hour
		final int seen = pushed.size();
		// Waits for three more pushes, then requires every pair of neighbouring bars to be at
		// least 3600 seconds apart. This means pushes within one hour update the last bar instead
		// of adding one.
		assertTrue(AppHost.runUntil(() -> pushed.size() >= seen + 3, 20000));
		for (int i = 1; i < k.size(); i++) {
			assertTrue(Long.parseLong(k.get(i).getOpenTime()) - Long.parseLong(k.get(i - 1).getOpenTime()) >= 3600);
		}
		c.findViewById(R.id.target_radio_btn02).performClick();
		// target_radio_btn02 sets the main pane's indicator type to 3, while btn04 and btn05 set
		// the lower pane to 2 and 1.
		assertEquals(3, ChartKSurfaceView.zhibiaoType);
		c.findViewById(R.id.target_radio_btn04).performClick();
		assertEquals(2, ChartKTargetSurfaceView.zhibiaoType);
		c.findViewById(R.id.target_radio_btn05).performClick();
		assertEquals(1, ChartKTargetSurfaceView.zhibiaoType);

		// day K-line
		c.findViewById(R.id.radio_btn04).performClick();
		// The reference check against k ensures that a newly published list is read, not the
		// 60-minute one.
		assertTrue(AppHost.runUntil(() -> "day".equals(ChartActivity.cKType) && ChartKSurfaceView.gpKlineList != k
				&& ChartKSurfaceView.gpKlineList != null && !ChartActivity.isDataLoading, 20000));
		List<KProductMarket> days = ChartKSurfaceView.gpKlineList;
		assertEquals(179, days.size());
		long step = Long.parseLong(days.get(1).getOpenTime()) - Long.parseLong(days.get(0).getOpenTime());
		// Neighbouring day bars must open at least 23 hours apart.
		assertTrue(step >= 23 * 3600);
	}

	/**
	 * Requires at least two points.
	 */
	private static long spacing(List<MinProductMarket> l) {
		return Long.parseLong(l.get(1).getOpenTime()) - Long.parseLong(l.get(0).getOpenTime());
	}

	/**
	 * Requires a non-empty list.
	 */
	private static long span(List<MinProductMarket> l) {
		return Long.parseLong(l.get(l.size() - 1).getOpenTime()) - Long.parseLong(l.get(0).getOpenTime());
	}
}
