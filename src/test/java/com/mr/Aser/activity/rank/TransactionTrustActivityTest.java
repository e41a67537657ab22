/*
 * Checks the static list of trading platforms. It covers the title bar's two texts, two rows each
 * holding a platform name and its note, and the back button finishing the screen. The test relies
 * on LiveFollowScreens.texts listing the back text first and the title second, so subList(0, 2)
 * takes just the title bar.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class TransactionTrustActivityTest {

	/** The trading platforms, each with its note, on the screen the host starts by its explicit Intent; Back closes it. */
	@Test
	public void platformsAreListedWithTheirNotes() throws Exception {
		MainActivityGroup group = AppHost.launch();
		// The screen is started directly by its class rather than from a menu.
		Activity screen = AppHost.start(new Intent(group, TransactionTrustActivity.class));
		assertEquals(Arrays.asList("返回", "交易平台"), LiveFollowScreens.texts(screen.getWindow().getDecorView()).subList(0, 2));
		ListView list = (ListView) screen.findViewById(R.id.lv_transaction);
		// Both rows exist once the adapter is set and the list has laid them out.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 2, 5000));
		assertEquals(Arrays.asList("天津贵技术交易所", "注意：此交易系统适用于天津贵金属交易所旗下所有会员公司客户。"), LiveFollowScreens.texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("MT4交易平台（xMobile）", "注意：此交易系统所有正版MT4平台交易商，若不能登录请联系平台商。"), LiveFollowScreens.texts(list.getChildAt(1)));
		screen.findViewById(R.id.title_btn_back).performClick();
		// isFinishing is true as soon as finish has been called, before the activity is destroyed.
		assertTrue(screen.isFinishing());
	}
}
