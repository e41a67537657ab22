/*
 * Drives three Service-tab grid items through one scenario. Each item opens a list screen whose
 * first page loads; a tap on the last row loads the rest, and a tap on the newest row opens its
 * message screen. Entry i of items, titles, tags, totals, newest and text all describe the same
 * screen, so the arrays must stay the same length and in step.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.NewsActivityTest;
import com.mr.lushangsuo.activity.R;
import com.mr.lushangsuo.activity.ServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterActivityTest {

	@Test
	public void messagesCommentaryAndNoticesListPageAndOpenTheirText() {
		final MainActivityGroup group = AppHost.launch();
		group.findViewById(R.id.radio_button3).performClick();
		AppHost.runUntil(() -> AppHost.current(group) instanceof ServiceActivity, 10000);
		Activity service = AppHost.current(group);
		// Grid positions of the three entries, passed to performItemClick as both position and id.
		int[] items = { 3, 5, 6 };
		String[] titles = { "消息中心", "每日金评", "公告" };
		String[] tags = { "最新通知", "每日金评", "公告" };
		// the organ's push messages (not those for one user) fit one page; the others have 12
		int[] totals = { 10, 12, 12 };
		String[] newest = { "系统维护通知", "每日金评（早）", "关于调整交易时间的公告" };
		String[] text = { "<p>为提升服务质量，本周六凌晨2:00-6:00进行系统维护", "<p>今日金价震荡偏强。</p>", "<p>自下周一起夜盘交易时间调整。</p>" };
		for (int i = 0; i < items.length; i++) {
			((AdapterView<?>) service.findViewById(R.id.gridview)).performItemClick(null, items[i], items[i]);
			Activity screen = AppHost.follow(service, 10000);
			assertEquals(titles[i], ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
			final ListView list = (ListView) screen.findViewById(R.id.mListView);
			// The expected count is the 10 rows of a first page plus 2 extra rows, one before the
			// data (row 1 is the newest) and one after it; so 12 means a full page has arrived.
			assertTrue(titles[i], AppHost.runUntil(() -> list.getAdapter().getCount() == 10 + 2, 20000));
			assertTrue(NewsActivityTest.row(list, 1).startsWith(newest[i] + "|"));

			// Cleared so that the toast checked below can only come from this screen's load-more,
			// not from an earlier screen.
			ShadowToast.reset();
			list.setSelection(10);
			AppHost.runUntil(() -> list.getLastVisiblePosition() == 11, 5000);
			list.getChildAt(list.getChildCount() - 1).performClick();
			final int total = totals[i];
			// With a total of 10 the count stays at 12, so the no-more toast is the only sign the
			// click was handled; with 12 the count grows to 14 and the toast is not needed.
			assertTrue(titles[i], AppHost.runUntil(() -> list.getAdapter().getCount() == total + 2
					&& (total > 10 || "没有更多消息".equals(ShadowToast.getTextOfLatestToast())), 20000));

			// Scrolls back so that child 1 is the row at position 1, the newest item, before it is
			// clicked.
			list.setSelection(0);
			AppHost.runUntil(() -> list.getFirstVisiblePosition() == 0, 5000);
			list.performItemClick(list.getChildAt(1), 1, 1);
			Activity message = AppHost.follow(screen, 10000);
			assertTrue(message instanceof JMsgContentActivity);
			assertEquals(tags[i], ((TextView) message.findViewById(R.id.tv_tag)).getText().toString());
			assertEquals(newest[i], ((TextView) message.findViewById(R.id.tv_title)).getText().toString());
			// The body reaches the WebView through loadDataWithBaseURL, and only a fragment of the
			// loaded HTML is checked.
			assertTrue(shadowOf((WebView) message.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains(text[i]));
		}
	}
}
