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
		// and the quote push for them (category 7)
		assertTrue(AppHost.runUntil(() -> shadowOf(group.getApplication()).getBroadcastIntents().stream().anyMatch(
				i -> i.hasCategory("7") && String.valueOf(i.getStringExtra("text")).contains("LSAG15")), 20000));
	}
}
