/*
 * Walks a logged-in user through follow trading: the expert list, the income ranking, an expert's
 * deals and profile, following him, and the newest-orders tab. One FollowBillActivity is built
 * directly, and its first two radio tabs fill the same experts ListView, so each wait polls for
 * rows of the tab just picked. Following changes several things: the button label, the user's
 * expert id, the JPush tags and the list's status. Each is checked after the follow request
 * completes.
 */
package com.mr.Aser.activity.rank;

import static com.mr.Aser.activity.rank.LiveFollowScreens.row;
import static com.mr.Aser.activity.rank.LiveFollowScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.view.MemberInfoDialog;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class FollowBillActivityTest {

	@Test
	public void aUserFollowsAnExpertFromTheListAndSeesHisDealsProfileAndNewestOrders() {
		LiveFollowScreens.loggedIn("13800000001");
		MainActivityGroup group = AppHost.launch();
		AserApp app = (AserApp) group.getApplication();
		// nothing in the app starts follow trading: the host starts it by name
		final FollowBillActivity bill = Robolectric.buildActivity(FollowBillActivity.class, new Intent(group, FollowBillActivity.class)).setup().get();
		final ListView experts = (ListView) bill.findViewById(R.id.lv_follow);
		assertTrue(AppHost.runUntil(() -> row(experts, "赵强") != null, 20000));
		// The row is found by the expert's name, and its texts must include his follow status,
		// yield and traded goods.
		assertTrue(texts(row(experts, "赵强")).containsAll(Arrays.asList("未跟单", "41.2%", "白银,外汇,")));

		// the income ranking, highest yield first
		bill.findViewById(R.id.radio_btn1).performClick();
		// In the ranking a row is found by its rank text, so "1" must appear and its row must hold
		// the top yielder.
		assertTrue(AppHost.runUntil(() -> texts(experts).contains("1") && texts(row(experts, "1")).contains("赵强"), 20000));
		assertTrue(texts(row(experts, "2")).contains("李华"));

		// an expert opens from the ranking too
		View zhao = row(experts, "1");
		// performItemClick needs the row's adapter position, which getPositionForView supplies;
		// the id argument is passed as 0.
		experts.performItemClick(zhao, experts.getPositionForView(zhao), 0);
		final FollowMenberDetialActivity detail = (FollowMenberDetialActivity) AppHost.follow(bill, 5000);
		final ListView deals = (ListView) detail.findViewById(R.id.lv_detialhistory);
		assertTrue(AppHost.runUntil(() -> deals.getChildCount() > 0, 20000));
		// Element 0 of the row is skipped; the next five must be the newest deal's commodity,
		// direction, lots, price and profit.
		assertEquals(Arrays.asList("鲁银5千克", "卖出", "5", "7519", "350.00"), texts(deals.getChildAt(0)).subList(1, 6));

		detail.findViewById(R.id.bottom_btn_right).performClick();
		Dialog profile = ShadowDialog.getLatestDialog();
		assertTrue(profile instanceof MemberInfoDialog);
		assertTrue(texts(profile.getWindow().getDecorView()).containsAll(Arrays.asList("赵强", "41.2%", "日内突破+严格止损", "技术派短线交易者，专注白银日内波动。")));
		profile.findViewById(R.id.btn_close).performClick();

		final TextView follow = (TextView) detail.findViewById(R.id.bottom_tv_txt);
		assertEquals("申请跟单", follow.getText().toString());
		follow.performClick();
		// The label flips only after the server accepts the follow, so it is polled.
		assertTrue(AppHost.runUntil(() -> "取消跟单".equals(follow.getText().toString()), 20000));
		assertEquals("跟单成功", ShadowToast.getTextOfLatestToast());
		assertEquals("4", app.getUser_2().getExpertid());
		// JPushInterface's static tags field is read by reflection and must hold the three tags
		// set after following expert 4.
		Set<String> tags = ReflectionHelpers.getStaticField(JPushInterface.class, "tags");
		assertTrue(tags.containsAll(Arrays.asList("s3", "e4", "documentary4")));
		bill.findViewById(R.id.radio_btn0).performClick();
		// Going back to the first tab reloads the list, which must now mark the expert as
		// followed.
		assertTrue(AppHost.runUntil(() -> row(experts, "赵强") != null && texts(row(experts, "赵强")).contains("已跟单"), 20000));

		// the newest orders are those of the experts the user follows
		bill.findViewById(R.id.radio_btn2).performClick();
		final ListView orders = (ListView) bill.findViewById(R.id.mListView);
		// The newest-orders tab lists the orders of followed experts, so the closing deal seen in
		// the detail appears here as a sentence.
		assertTrue(AppHost.runUntil(() -> texts(orders).contains("卖出平仓5手，价格7519，盈利350元。"), 20000));
		assertTrue(texts(orders).contains("赵强"));
	}
}
