/*
 * Checks the push messages screen for a logged-in user. Ten messages load first; the list's footer
 * then loads two older ones and, on a second tap, reports there are no more. Tapping a message
 * starts JMsgContentActivity with its title, content and a center flag. rows counts only data
 * rows, because the adapter's count also includes header and footer views.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class IndexSettingActivityTest {

	static int rows(ListView list) {
		// Example: 10 messages with one header and one footer give an adapter count of 12, and
		// rows returns 10.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theUsersPushMessagesPageAndOpen() {
		MainActivityGroup group = EditUserInfoActivityTest.launchLoggedIn("13800000001");
		// nothing in the app starts this screen: the host starts it by name
		IndexSettingActivity screen = Robolectric.buildActivity(IndexSettingActivity.class,
				new Intent(group, IndexSettingActivity.class)).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.mListView);
		assertTrue(AppHost.runUntil(() -> rows(list) == 10, 10000));
		// Position 1 is the first message, because position 0 holds the header.
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("系统维护通知", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

		// the list's foot loads the older page, then says there is no more
		View foot = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		foot.performClick();
		assertTrue(AppHost.runUntil(() -> rows(list) == 12, 10000));
		foot.performClick();
		assertTrue(AppHost.runUntil(() -> "没有更多消息".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertEquals(12, rows(list));

		// Position 6 is passed together with the first row's view. The title in the started Intent
		// then shows that the handler reads the position, not the view.
		list.performItemClick(first, 6, 6);
		// getNextStartedActivity returns the started Intent without running the activity it names.
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(JMsgContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("到价提醒", open.getStringExtra("title"));
		assertTrue(open.getStringExtra("content").contains("2350"));
		assertTrue(open.getBooleanExtra("center", false));
	}
}
