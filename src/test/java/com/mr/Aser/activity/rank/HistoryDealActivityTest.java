package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryDealActivityTest {

	/** The user's simulated deals, newest first, started by the host's explicit Intent. */
	@Test
	public void dealsOfTheUserNewestFirst() throws Exception {
		LiveFollowScreens.loggedIn("13800000005");
		MainActivityGroup group = AppHost.launch();
		HistoryDealActivity screen = (HistoryDealActivity) AppHost.start(new Intent(group, HistoryDealActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.scroll_list);
		assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 10000));
		// data/simdeal.txt: user 5 has six deals, the newest closing one lot of 鲁银5千克 at 7526 (gain 80.00)
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(Arrays.asList("鲁银5千克", "卖出", "1", "7526", "80.00", "6.02", "摘牌"),
				LiveFollowScreens.texts(list.getChildAt(0)).subList(0, 7));
	}
}
