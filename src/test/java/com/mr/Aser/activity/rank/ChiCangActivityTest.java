package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Moposition;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class ChiCangActivityTest {

	/** The user's open simulated positions, started by the host's explicit Intent, with their last and pushed prices. */
	@Test
	public void openPositionsComeWithTheirPrices() throws Exception {
		LiveFollowScreens.loggedIn("13800000005");
		MainActivityGroup group = AppHost.launch();
		ChiCangActivity screen = (ChiCangActivity) AppHost.start(new Intent(group, ChiCangActivity.class));
		assertTrue(AppHost.runUntil(() -> screen.findViewById(R.id.rel_loading).getVisibility() == View.GONE, 10000));
		// data/simdeal.txt: user 5 keeps position 10 (3 lots, 1 closed), 9 and 8 open, newest first; 7 is closed
		List<String> ids = new ArrayList<String>();
		for (Moposition p : ChiCangActivity.mopositionList) {
			ids.add(p.getId() + " " + p.getProductCode());
		}
		assertEquals(Arrays.asList("9 LSAG15", "10 LSAG5", "8 LSAU1"), ids);
		assertEquals("持牌/转让", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

		// their last prices, asked for all three codes
		assertTrue(AppHost.runUntil(() -> ChiCangActivity.mchoiceList != null && ChiCangActivity.mchoiceList.size() == 3, 10000));
		for (GPAndShanghaiG g : ChiCangActivity.mchoiceList) {
			assertTrue(g.getCode(), ChiCangActivity.metalMap.containsKey(g.getCode()) && Double.parseDouble(g.getLast()) > 0);
		}
		// one row each, its live price, and the profit and fee worked out from it (x 15; a sell's sign flipped)
		assertTrue(AppHost.runUntil(() -> cell(screen, "LSAU1", R.id.item_data5).length() > 0, 10000));
		assertEquals("鲁银5千克 买入 2 7510", cell(screen, "LSAG5", R.id.item_data1) + " " + cell(screen, "LSAG5", R.id.item_data2)
				+ " " + cell(screen, "LSAG5", R.id.item_data3) + " " + cell(screen, "LSAG5", R.id.item_data4));
		String[][] rows = { { "LSAG15", "7550", "1", "-1" }, { "LSAG5", "7510", "2", "1" }, { "LSAU1", "544.00", "2", "1" } };
		for (String[] r : rows) {
			float price = Float.parseFloat(r[1]), lots = Float.parseFloat(r[2]), now = Float.parseFloat(cell(screen, r[0], R.id.item_data5));
			assertEquals(r[0], AserUtil.myround((now - price) * lots * 15 * Float.parseFloat(r[3])) + "", cell(screen, r[0], R.id.item_data6));
			assertEquals(r[0], AserUtil.myround(0.0008f * price * lots * 15) + "", cell(screen, r[0], R.id.item_data7));
		}
		// and the quote push for them (category 7)
		assertTrue(AppHost.runUntil(() -> shadowOf(group.getApplication()).getBroadcastIntents().stream().anyMatch(
				i -> i.hasCategory("7") && String.valueOf(i.getStringExtra("text")).contains("LSAG15")), 20000));
	}

	private static String cell(ChiCangActivity screen, String code, int id) {
		View row = screen.findViewById(R.id.scroll_list).findViewWithTag(code);
		return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
	}
}
