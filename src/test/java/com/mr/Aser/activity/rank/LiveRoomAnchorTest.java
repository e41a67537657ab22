package com.mr.Aser.activity.rank;

import static com.mr.Aser.activity.rank.LiveFollowScreens.row;
import static com.mr.Aser.activity.rank.LiveFollowScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class LiveRoomAnchorTest {

	@Test
	public void theAnchorPagesBackThroughTheFeedPostsAndAnswersALetter() {
		LiveFollowScreens.loggedIn("13800000002");
		MainActivityGroup group = AppHost.launch();
		final LiveActivity hub = Robolectric.buildActivity(LiveActivity.class, new Intent(group, LiveActivity.class)).setup().get();
		AppHost.runUntil(() -> hub.findViewById(R.id.rel_layout) != null, 20000);
		hub.findViewById(R.id.rel_layout).performClick();
		final LiveRoomActivity room = (LiveRoomActivity) AppHost.follow(hub, 5000);
		final ListView feed = (ListView) room.findViewById(R.id.mListView);
		// the newest ten of the room's 13 posts, under the list's header
		assertTrue(AppHost.runUntil(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == 11, 20000));
		assertEquals(View.VISIBLE, room.findViewById(R.id.ll_sendmsg).getVisibility());

		// scrolled to the top, the feed loads the older posts, then has no more
		scrollToTop(feed);
		assertTrue(AppHost.runUntil(() -> feed.getAdapter().getCount() == 14, 20000));
		scrollToTop(feed);
		assertTrue(AppHost.runUntil(() -> "没有更多历史信息啦".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(14, feed.getAdapter().getCount());
		// the room's 10 s poll finds nothing new and leaves the older posts shown
		assertFalse(AppHost.runUntil(() -> feed.getAdapter().getCount() != 14, 25000));

		final TextView input = (TextView) room.findViewById(R.id.edt_input);
		input.setText("<b>加仓</b>提示");
		room.findViewById(R.id.btn_send).performClick();
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("加仓提示"), 20000));
		input.setText("减仓观望");
		room.findViewById(R.id.btn_send).performClick();
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("减仓观望"), 20000));
		List<String> live = texts(feed);
		assertTrue(live.toString(), live.indexOf("加仓提示") < live.indexOf("减仓观望"));
		// at the top once more, the older posts join the newest page, which keeps the new posts
		scrollToTop(feed);
		assertTrue(AppHost.runUntil(() -> feed.getAdapter().getCount() == 16, 20000));

		// private letters: the anchor picks a letter by its writer's picture and answers it
		room.findViewById(R.id.radio_btn2).performClick();
		assertTrue(AppHost.runUntil(() -> row(feed, "明天早盘有直播吗？") != null, 20000));
		row(feed, "明天早盘有直播吗？").findViewById(R.id.iv_userhead).performClick();
		assertEquals("@张明", input.getText().toString());
		input.append(" 有，九点开始");
		room.findViewById(R.id.btn_send).performClick();
		assertTrue(AppHost.runUntil(() -> texts(feed).contains("@张明 有，九点开始"), 20000));

		// every letter of the room with its answer; loading more adds no letter twice
		room.findViewById(R.id.radio_btn1).performClick();
		final ListView all = (ListView) room.findViewById(R.id.mListView_pull);
		assertTrue(AppHost.runUntil(() -> row(all, "明天早盘有直播吗？") != null, 20000));
		assertTrue(texts(row(all, "明天早盘有直播吗？")).containsAll(Arrays.asList("张明：", "@张明 有，九点开始")));
		int shown = all.getAdapter().getCount();
		ShadowToast.reset();
		all.getAdapter().getView(all.getCount() - 1, null, all).performClick();
		assertTrue(AppHost.runUntil(() -> "没有更多历史信息啦".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(shown, all.getAdapter().getCount());
	}

	static void scrollToTop(final ListView list) {
		ShadowToast.reset();
		list.setSelection(0);
		AppHost.runUntil(() -> list.getFirstVisiblePosition() == 0, 5000);
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
