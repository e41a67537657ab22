/*
 * Checks the room list for a logged-in user. A room with a password opens a dialog that refuses a
 * wrong password with a toast and starts nothing; with the right password it opens WebHozActivity
 * on a play address built for this user. The ended-broadcasts tab then loads ten rooms a page, and
 * the footer's load-more adds the next page.
 */
package com.mr.Aser.activity.rank;

import static com.mr.Aser.activity.rank.LiveFollowScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.view.EnterLiveRoomDialog;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomListActivityTest {

	@Test
	public void aRoomWithAPasswordRefusesAWrongOneAndPlaysWithTheRightOneAndEndedRoomsPage() {
		LiveFollowScreens.loggedIn("13800000001");
		MainActivityGroup group = AppHost.launch();
		// nothing in the app starts the room list: the host starts it by name
		final LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class,
				new Intent(group, LiveRoomListActivity.class)).setup().get();
		final ListView rooms = (ListView) list.findViewById(R.id.mListView);
		// Both rooms must be laid out as rows, since the rows are found by their text.
		assertTrue(AppHost.runUntil(() -> row(rooms, "白银实战训练营") != null && row(rooms, "早盘金银策略直播") != null, 20000));

		View locked = row(rooms, "白银实战训练营");
		rooms.performItemClick(locked, rooms.getPositionForView(locked), 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof EnterLiveRoomDialog && dialog.isShowing());
		((TextView) dialog.findViewById(R.id.et_pwd)).setText("1234");
		dialog.findViewById(R.id.bt_ok).performClick();
		assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// No activity is waiting to start, so the wrong password led nowhere.
		assertNull(shadowOf(list).peekNextStartedActivity());

		((TextView) dialog.findViewById(R.id.et_pwd)).setText("8888");
		dialog.findViewById(R.id.bt_ok).performClick();
		Activity player = AppHost.follow(list, 5000);
		assertTrue(player instanceof WebHozActivity);
		// The address carries the user's phone in the email, the phone with its fourth to seventh
		// digits masked as the name (13800000001 → 138****0001), and a pid.
		String url = "http://live.example/webinar/play?email=user13800000001@live.example&name=138****0001&pid=810002";
		assertEquals(url, shadowOf((WebView) player.findViewById(R.id.wv_online)).getLastLoadedUrl());

		// ended broadcasts: ten a page, the next page from the last one's start
		list.findViewById(R.id.radio_btn3).performClick();
		// The static adapter is read directly; a full first page holds 10 rooms.
		assertTrue(AppHost.runUntil(() -> LiveRoomListActivity.mAdapter.getCount() == 10 && row(rooms, "周评：本周金银回顾") != null, 20000));
		// the user taps "load more" at the list's foot
		rooms.getAdapter().getView(rooms.getCount() - 1, null, rooms).performClick();
		// Twelve means the next page added two rooms to the ten, so index 11 is the last of them.
		assertTrue(AppHost.runUntil(() -> LiveRoomListActivity.mAdapter.getCount() == 12, 20000));
		assertEquals("月度展望直播", LiveRoomListActivity.mAdapter.liveList.get(11).getSubject());
	}
}
