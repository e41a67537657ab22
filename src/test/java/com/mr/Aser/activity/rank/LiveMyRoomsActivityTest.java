/*
 * Opens the room list for a stored user, goes to its stored-rooms screen, and unstores one room
 * through the row's checkbox and a confirm dialog. It then waits for the list, reread from the
 * server, to drop that room. Next it enters a private room the anchor admitted this user to, and
 * checks that LiveRoomActivity opens with room 2 and its anchor's name. Unstoring changes what the
 * server keeps for this account.
 */
package com.mr.Aser.activity.rank;

import static com.mr.Aser.activity.rank.LiveFollowScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class LiveMyRoomsActivityTest {

	@Test
	public void storedRoomsCanBeUnstoredAndAnAdmittedUserEntersThePrivateRoom() {
		LiveFollowScreens.loggedIn("13800000001");
		MainActivityGroup group = AppHost.launch();
		LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class,
				new Intent(group, LiveRoomListActivity.class)).setup().get();
		// the room list's "my rooms" (kept hidden by the app) opens the stored rooms
		list.findViewById(R.id.title_txt_myroom).performClick();
		final Activity mine = AppHost.follow(list, 5000);
		assertTrue(mine instanceof LiveMyRoomsActivity);
		final ListView rooms = (ListView) mine.findViewById(R.id.mListView_n);
		// Three stored rooms are expected at the start; the row check that follows waits for the
		// views to be laid out, which can come later than the adapter count.
		assertTrue(AppHost.runUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3, 20000));
		assertTrue(AppHost.runUntil(() -> row(rooms, "赵强白银短线室") != null, 5000));

		// The row's checkbox asks before unstoring, and the positive button confirms.
		row(rooms, "赵强白银短线室").findViewById(R.id.cb_01).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// the list is read again from the server
		assertTrue(AppHost.runUntil(() -> rooms.getAdapter().getCount() == 2 && row(rooms, "李华VIP私享房") != null, 20000));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertNull(row(rooms, "赵强白银短线室"));

		// a private room: the anchor has admitted this user
		View locked = row(rooms, "李华VIP私享房");
		// isShown is true only when the view and all its ancestors are visible, so both the lock
		// flag and the picture must be on screen.
		assertTrue(locked.findViewById(R.id.iv_flag).isShown() && locked.findViewById(R.id.iv_pic).isShown());
		// The position is looked up from the row view, because rows are found by their text, not
		// by index.
		rooms.performItemClick(locked, rooms.getPositionForView(locked), 0);
		Activity room = AppHost.follow(mine, 20000);
		assertTrue(room instanceof LiveRoomActivity);
		assertEquals("2", room.getIntent().getStringExtra("roomid"));
		assertEquals("李华", room.getIntent().getStringExtra("anchoridname"));
	}
}
