/*
 * Follows a viewer through a live room: the intro dialog, the feed, the side menu of users, and
 * the discussion and letter tabs. Posts are sent through the input box and must appear in the feed
 * in the order sent. A failed load of older posts must leave the feed enabled, with a toast. A
 * post made straight to the server by another user must reach the feed through the room's poll
 * after the app comes back from the home screen. The fields tv_count and lv_behind are read
 * directly, since the test shares the activity's package.
 */
package com.mr.Aser.activity.rank;

import static com.mr.Aser.activity.rank.LiveFollowScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.view.DirectBroadcastDialog;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomActivityTest {

	@Test
	public void aViewerReadsTheFeedSeesTheUsersAndWritesInTheDiscussionAndToTheAnchor() throws Exception {
		LiveFollowScreens.loggedIn("13800000001");
		MainActivityGroup group = AppHost.launch();
		final LiveActivity hub = Robolectric.buildActivity(LiveActivity.class, new Intent(group, LiveActivity.class)).setup().get();
		// The result of this wait is not checked; the click that follows needs the first room's
		// row.
		AppHost.runUntil(() -> hub.findViewById(R.id.rel_layout) != null, 20000);
		hub.findViewById(R.id.rel_layout).performClick();
		final LiveRoomActivity room = (LiveRoomActivity) AppHost.follow(hub, 5000);

		Dialog intro = ShadowDialog.getLatestDialog();
		assertTrue(intro instanceof DirectBroadcastDialog && intro.isShowing());
		// The anchor line is matched with its two trailing spaces, exactly as shown.
		assertTrue(texts(intro.getWindow().getDecorView()).containsAll(Arrays.asList("播主：李华  ", "每日早晚两场直播，解读金银行情，分享日内交易策略。")));
		intro.findViewById(R.id.bt_ok).performClick();

		final ListView feed = (ListView) room.findViewById(R.id.mListView);
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("今日直播到此结束，明天见。"), 20000));
		// For this viewer the send bar is hidden on the live feed.
		assertEquals(View.GONE, room.findViewById(R.id.ll_sendmsg).getVisibility());
		// the users in the room: the anchor, then the latest writers
		room.findViewById(R.id.title_btn_friends).performClick();
		assertTrue(room.sm.isMenuShowing());
		assertEquals("3", room.tv_count.getText().toString());
		// The anchor comes first, then the writers; the names are read from the first three child
		// rows of lv_behind.
		assertEquals(Arrays.asList("李华", "王芳", "张明"), Arrays.asList(name(room, 0), name(room, 1), name(room, 2)));
		room.findViewById(R.id.title_btn_friends).performClick();

		final TextView input = (TextView) room.findViewById(R.id.edt_input);
		// the discussion opened while the feed's older posts load: their late reply only ends its request
		LiveRoomAnchorTest.scrollToTop(feed);
		// The real-time pause lets the older-posts request get under way before the tab changes.
		Thread.sleep(3000);
		room.findViewById(R.id.radio_btn3).performClick();
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("明天见老师。"), 20000));
		// older posts that fail to load leave the list usable, with a message
		AserApp app = (AserApp) room.getApplication();
		String url = app.getUrl();
		app.setUrl("http://127.0.0.1:1/");
		LiveRoomAnchorTest.scrollToTop(feed);
		// The wait ends once the feed is enabled again after the failed request.
		assertTrue(AppHost.runUntil(() -> feed.isEnabled(), 10000));
		assertEquals("加载失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		app.setUrl(url);
		// Text made only of blanks counts as empty and gets the 请输入内容 toast.
		input.setText("  ");
		room.findViewById(R.id.btn_send).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		input.setText("老师辛苦了");
		room.findViewById(R.id.btn_send).performClick();
		assertTrue(AppHost.runUntil(() -> texts(feed).containsAll(Arrays.asList("张明", "老师辛苦了")), 20000));
		assertEquals("发送成功~", ShadowToast.getTextOfLatestToast());
		input.setText("明天继续学习");
		room.findViewById(R.id.btn_send).performClick();
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("明天继续学习"), 20000));
		List<String> posts = texts(feed);
		// Both posts are present after the waits, so neither index is -1 and the earlier post must
		// come first; the list texts are printed if not.
		assertTrue(posts.toString(), posts.indexOf("老师辛苦了") < posts.indexOf("明天继续学习"));
		// back from the home screen, the 10 s poll brings another user's post
		AppHost.leaveAndReturn(room);
		Map<String, String> talk = new HashMap<String, String>();
		talk.put("roomid", "1");
		talk.put("userid", "3");
		talk.put("content", "收盘前还要减仓吗？");
		// Posts as user 3 in room 1 straight to the server; the object returned is closed at once
		// and its content is not read.
		NetTool.post(((AserApp) room.getApplication()).getUrl() + "wes/liveroom/sendInteraction.do", talk, "UTF-8").close();
		// The limit of 25000 is longer than the 10 s poll, which leaves room for more than one
		// poll.
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("收盘前还要减仓吗？"), 25000));

		// The letters tab must show this viewer the letter 明天早盘有直播吗？ before the viewer writes one.
		room.findViewById(R.id.radio_btn2).performClick();
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("明天早盘有直播吗？"), 20000));
		input.setText("请问晚上有直播吗？");
		room.findViewById(R.id.btn_send).performClick();
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("请问晚上有直播吗？"), 20000));
	}

	private static String name(LiveRoomActivity room, int i) {
		// A child index equals the row position only while lv_behind shows its first rows.
		return ((TextView) room.lv_behind.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
	}
}
