/*
 * Logs a stored user in, starts the live hub directly, and checks its three tabs: the room list,
 * which survives a failed pull-to-refresh, the expert list, and the user's stored rooms. Tapping a
 * stored room must open LiveRoomActivity with that room's id, anchor and intro in its extras. The
 * server address is changed on the shared application object and put back before the later tabs
 * are read.
 */
package com.mr.Aser.activity.rank;

import static com.mr.Aser.activity.rank.LiveFollowScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

	@Test
	public void hubShowsTheRoomsTheExpertsAndTheStoredRoomsAndOpensAStoredRoom() {
		// The phone is saved to the "user" preferences before launch, so the app logs this account
		// in at start.
		LiveFollowScreens.loggedIn("13800000005");
		MainActivityGroup group = AppHost.launch();
		// nothing in the app starts the hub: the host starts it by name
		final LiveActivity hub = Robolectric.buildActivity(LiveActivity.class, new Intent(group, LiveActivity.class)).setup().get();
		final ListView rooms = (ListView) hub.findViewById(R.id.mListView);
		// All four room names must appear among the visible texts of the list.
		assertTrue(AppHost.runUntil(() -> texts(rooms).containsAll(Arrays.asList("李华金银直播间", "李华VIP私享房", "赵强白银短线室", "陈静宏观研究室")), 20000));
		// with the server out of reach, a pull to refresh still ends and keeps the rooms shown
		AserApp app = (AserApp) hub.getApplication();
		String url = app.getUrl();
		// Port 1 on the loopback address refuses connections, so the refresh request fails; the
		// real address is restored once the refresh has ended.
		app.setUrl("http://127.0.0.1:1/");
		((SingLayoutPull2RefreshListView) rooms).setOnRefresh();
		// The header text is read from a private field of the list, and its return to 下拉刷新 marks
		// the end of the refresh.
		final TextView head = ReflectionHelpers.getField(rooms, "mHeadText");
		assertTrue(AppHost.runUntil(() -> "下拉刷新".equals(head.getText().toString()), 10000));
		assertTrue(texts(rooms).contains("李华金银直播间"));
		app.setUrl(url);

		// The expert tab and the stored-room tab both fill this second list.
		final ListView other = (ListView) hub.findViewById(R.id.mListView_n);
		hub.findViewById(R.id.radio_btn1).performClick();
		assertTrue(AppHost.runUntil(() -> texts(other).containsAll(Arrays.asList("李华金银直播间", "顺势而为，严守纪律", "周一至周五 09:00-11:30")), 20000));

		hub.findViewById(R.id.radio_btn2).performClick();
		// The adapter count, not the laid-out children, tells when the two stored rooms have
		// loaded.
		assertTrue(AppHost.runUntil(() -> other.getAdapter() != null && other.getAdapter().getCount() == 2, 5000));
		// the last stored room first
		assertEquals("赵强白银短线室", ((TextView) other.getChildAt(0).findViewById(R.id.tv_roomname)).getText().toString());
		assertEquals("李华金银直播间", ((TextView) other.getChildAt(1).findViewById(R.id.tv_roomname)).getText().toString());

		// Position 0 holds 赵强白银短线室 by the check just above, so room 3 and its anchor must open.
		other.performItemClick(other.getChildAt(0), 0, 0);
		Activity room = AppHost.follow(hub, 10000);
		assertTrue(room instanceof LiveRoomActivity);
		Bundle extras = room.getIntent().getExtras();
		// Every id arrives in the extras as a string.
		assertEquals("3", extras.getString("roomid"));
		assertEquals("4", extras.getString("anchorid"));
		assertEquals("赵强", extras.getString("anchoridname"));
		assertEquals("短线技术派，专注白银与鲁银的日内机会。", extras.getString("subjectintro"));
		assertEquals("赵强白银短线室", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
	}
}
