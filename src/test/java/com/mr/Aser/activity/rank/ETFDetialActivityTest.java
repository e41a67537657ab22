/*
 * Checks the ETF/CFTC screen reached through OurAdviceActivityTest.service(2). The CFTC table
 * loads first, then each of the three fund tabs swaps both the table adapter and the chart data.
 * The chart's state lives in ChartETFSurfaceView's static fields (type, mList, value_max,
 * value_min), so each wait polls the adapter class and the chart type together before any counts
 * are compared. The test ends by checking the contrast of an unchanged row and the scale of the
 * last tab.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.adapter.CFTCTableListAdapter;
import com.mr.Aser.adapter.ETFTableListAdapter;
import com.mr.Aser.bean.ETFandCFTC;
import com.mr.Aser.view.ChartETFSurfaceView;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ETFDetialActivityTest {

	@Test
	public void showsTheChartAndTableOfCftcAndEachFundType() {
		Activity a = OurAdviceActivityTest.service(2);
		final ListView table = (ListView) a.findViewById(R.id.lv_etf);
		// CFTC: the 12 weekly reports of the seed, the chart scaled to their open interest
		assertTrue(AppHost.runUntil(() -> table.getAdapter() instanceof CFTCTableListAdapter, 20000));
		// Type 0 is the CFTC view; the fund tabs set types 1 to 3 in the order of the tabs array.
		assertEquals(0, ChartETFSurfaceView.type);
		assertEquals(12, ChartETFSurfaceView.mList.size());
		assertEquals(table.getAdapter().getCount(), ChartETFSurfaceView.mList.size());
		// The bounds are the highest and lowest open interest among the 12 seeded reports.
		assertEquals(526350.0, ChartETFSurfaceView.value_max, 0);
		assertEquals(495900.0, ChartETFSurfaceView.value_min, 0);

		String[] names = { "SPDR黄金", "ishare黄金", "ishare白银" };
		int[] tabs = { R.id.radio_btn1, R.id.radio_btn2, R.id.radio_btn3 };
		// type counts from 1, so names[type - 1] and tabs[type - 1] belong to fund type type, and
		// every loaded entry must carry that type as its string.
		for (int type = 1; type <= 3; type++) {
			RadioButton tab = (RadioButton) a.findViewById(tabs[type - 1]);
			assertEquals(names[type - 1], tab.getText().toString());
			tab.performClick();
			// t copies the loop variable because a lambda can only capture an effectively final
			// local.
			final int t = type;
			assertTrue(AppHost.runUntil(() -> table.getAdapter() instanceof ETFTableListAdapter && ChartETFSurfaceView.type == t, 20000));
			assertEquals(10, ChartETFSurfaceView.mList.size());
			assertEquals(10, table.getAdapter().getCount());
			for (ETFandCFTC e : ChartETFSurfaceView.mList) {
				assertEquals(String.valueOf(type), e.getType());
			}
		}
		// a change of 0.00 keeps the table's default text colour, readable on its row
		View unchanged = null;
		// The last row showing 0.00 wins. If no row shows it, unchanged stays null and the lines
		// below throw.
		for (int i = 0; i < table.getChildCount(); i++) {
			if ("0.00".equals(((TextView) table.getChildAt(i).findViewById(R.id.tv_4)).getText().toString())) {
				unchanged = table.getChildAt(i);
			}
		}
		int text = ((TextView) unchanged.findViewById(R.id.tv_4)).getCurrentTextColor();
		int back = ((ColorDrawable) unchanged.getBackground()).getColor();
		// Contrast ratio is (lighter luminance + 0.05) / (darker + 0.05), with 4.5 as the usual
		// minimum for normal text. For example, black on white gives 1.05 / 0.05 = 21.
		assertTrue((Math.max(Color.luminance(text), Color.luminance(back)) + 0.05) / (Math.min(Color.luminance(text), Color.luminance(back)) + 0.05) >= 4.5);
		// ishare白银 holds about 13,000 tons, ishare黄金 about 430
		assertEquals(13084.0, ChartETFSurfaceView.value_max, 0.01);
		assertTrue(((TextView) table.getChildAt(0).findViewById(R.id.tv_2)).getText().toString().startsWith("13"));
	}
}
