/*
 * Runs the announcement screen by explicit Intent and waits for one radio tab per exchange to
 * arrive from the server. It then pages the first tab through its footer and opens a notice on the
 * second tab. Row counts come from CalendarActivityTest.rows, while row text and item clicks come
 * from OurAdviceActivityTest helpers shared by these screen tests.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementActivityTest {

	@Test
	public void oneTabPerExchangeWithItsNoticesPagedAndANoticeOpensTheDetail() {
		MainActivityGroup group = AppHost.launch();
		// nothing in the app starts this screen: the host runs it by an explicit Intent
		final Activity a = Robolectric.buildActivity(AnnouncementActivity.class,
				new Intent(group, AnnouncementActivity.class)).setup().get();
		final RadioGroup tabs = (RadioGroup) a.findViewById(R.id.menu_radio);
		// The tabs are built from server data, so their count is polled until three exist.
		assertTrue(AppHost.runUntil(() -> tabs.getChildCount() == 3, 20000));
		assertEquals("鲁商所", ((RadioButton) tabs.getChildAt(0)).getText().toString());
		assertEquals("上期所", ((RadioButton) tabs.getChildAt(2)).getText().toString());

		final ListView lv = (ListView) a.findViewById(R.id.mListView);
		tabs.getChildAt(0).performClick();
		// The first page of the first tab holds 10 notices.
		assertTrue(AppHost.runUntil(() -> CalendarActivityTest.rows(lv) == 10, 20000));
		assertEquals("关于调整鲁银5千克保证金比例的通知", OurAdviceActivityTest.row(lv, 1, R.id.tv_title));
		// 加载更多: the two older notices, then nothing more
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) lv.getAdapter();
		// The last adapter position is the 加载更多 footer. The test builds that view from the adapter
		// and clicks it to trigger the next page load.
		adapter.getView(adapter.getCount() - 1, null, lv).performClick();
		// The second page adds the two older notices, giving 10 + 2 = 12 rows.
		assertTrue(AppHost.runUntil(() -> CalendarActivityTest.rows(lv) == 12, 20000));
		adapter.getView(adapter.getCount() - 1, null, lv).performClick();
		// A third press finds nothing further. The toast reports this and the row count stays at
		// 12.
		assertTrue(AppHost.runUntil(() -> "暂无更多公告信息".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(12, CalendarActivityTest.rows(lv));

		tabs.getChildAt(1).performClick();
		assertTrue(AppHost.runUntil(() -> CalendarActivityTest.rows(lv) == 4, 20000));
		// The same position 1 is used for the row text and for the click, so the title extra can
		// be compared with that row.
		Intent it = OurAdviceActivityTest.click(a, lv, 1);
		assertEquals(NewsDetialActivity.class.getName(), it.getComponent().getClassName());
		// The second tab's notices carry typeId 10 and that tab's exchange name in the extras.
		assertEquals(10, it.getIntExtra("typeId", 0));
		assertEquals("上金所", it.getStringExtra("eName"));
		assertEquals(OurAdviceActivityTest.row(lv, 1, R.id.tv_title), it.getStringExtra("title"));
		assertTrue(it.getStringExtra("content").startsWith("<p>"));
	}
}
