/*
 * Checks that the trade account's holdings tab lists the positions the trade server reports and
 * values each one at its live price. The test logs in through TradeSteps and switches to the first
 * trade tab. It then asks the server directly for its holding reply and counts the COI entries.
 * Finally it waits until the screen's total and its list agree with that count. The @After step
 * stops the TradeSteps heartbeat so it does not carry into the next test.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ChiCangQueryActivityTest {

	@After
	public void stopHeartbeat() {
		TradeSteps.stopHeartbeat();
	}

	@Test
	public void holdingsShowTheServersPositionsValuedAtTheClosingPrice() {
		MainActivityGroup group = AppHost.launch();
		SimulateTraderSimpleActivity trader = TradeSteps.login(group, "888000001");
		Activity holdings = TradeSteps.tab(trader, R.id.radio_btn0);
		assertTrue(holdings instanceof ChiCangQueryActivity);
		// The expected row count comes from the server's own reply: each COI value found in it
		// stands for one position.
		int count = TradeSteps.all(TradeSteps.ask("holding_query", ""), "COI").size();
		TextView total = (TextView) holdings.findViewById(R.id.tv_total);
		ListView list = (ListView) holdings.findViewById(R.id.lv_chicang);
		assertTrue(AppHost.runUntil(() -> total.getText().toString().equals("合计有" + count + "条数据")
				&& list.getChildCount() > 0, 20000));

		AserApp app = (AserApp) holdings.getApplication();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			float unit = 0;
			// The unit is the cts of the quotation whose code name equals the row's title. If none
			// matches, unit stays 0 and the expected gain becomes 0.
			for (Commodity c : app.getQuotations()) {
				if (c.getCodeName().equals(text(row, R.id.item_title))) {
					unit = Float.parseFloat(c.getCts());
				}
			}
			float held = Float.parseFloat(text(row, R.id.item_data52)), now = Float.parseFloat(text(row, R.id.item_data5));
			// Example: held 540, now 544, 2 lots and unit 1 give (544 - 540) * 2 * 1 = 8, and a
			// sell row expects -8. The 0.011 tolerance allows for the screen's two-decimal
			// rounding.
			float gain = (now - held) * Integer.parseInt(text(row, R.id.item_data2)) * unit;
			assertTrue(now > 0);
			assertEquals(text(row, R.id.item_data1).equals("买入") ? gain : -gain, Float.parseFloat(text(row, R.id.item_data6)), 0.011);
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
