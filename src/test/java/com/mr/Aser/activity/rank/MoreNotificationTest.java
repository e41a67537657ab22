/*
 * Reaches the notice screen through the trade screens and checks its date-range query: today's
 * range by default, valid notices by publish day, a refused range whose start is after its end,
 * and expired notices by end day on the other tab. One notice opens in a dialog whose WebView
 * holds its body. The query helper clicks query, then waits for the loading view to hide and the
 * list to hold exactly the expected count.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class MoreNotificationTest {

	/** Queries as a user does and returns the titles the list shows once it holds n rows. */
	static List<String> query(Activity notices, int n) {
		ListView list = (ListView) notices.findViewById(R.id.lv_details);
		notices.findViewById(R.id.btn_query).performClick();
		// 0 is View.VISIBLE, so the wait needs the loading view hidden as well as exactly n rows;
		// it times out if the count settles at any other number.
		assertTrue(AppHost.runUntil(() -> notices.findViewById(R.id.loadingview).getVisibility() != 0 && list.getAdapter() != null
				&& list.getAdapter().getCount() == n, 10000));
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			// Rows are built through the adapter's getView, so rows not laid out on screen are
			// read too.
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
		}
		return titles;
	}

	/** 更多 → 查询公告: today's notices, and one opened in its dialog. */
	@Test
	public void todaysNoticesAreListedAndOneOpens() throws Exception {
		SimulateTraderSimpleActivity trade = TradeScreens.login(AppHost.launch(), 0, "888000001");
		Activity notices = TradeScreens.option(trade, 1);
		assertEquals(MoreNotification.class, notices.getClass());
		// LocalDate.toString gives yyyy-MM-dd, the form both date fields must show by default.
		String today = LocalDate.now().toString();
		assertEquals(today, ((TextView) notices.findViewById(R.id.tv_startannouncetime)).getText().toString());
		assertEquals(today, ((TextView) notices.findViewById(R.id.tv_endannouncetime)).getText().toString());
		assertEquals(Arrays.asList("关于调整夜盘交易时间的通知"), query(notices, 1));
		ListView list = (ListView) notices.findViewById(R.id.lv_details);
		// The publish time begins with the label and today's date; more may follow after it.
		assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_publishtime)).getText().toString().startsWith("发布时间:" + today));

		list.getChildAt(0).performClick();
		assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		WebView page = (WebView) dialog.findViewById(R.id.wv_notification);
		// The body is loaded into the WebView as data with a base URL, not from an address.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("夜盘交易时间调整为21:00至次日04:00"));
	}

	/** The range of publish days (valid notices) or of end days (expired ones); a start after the end is refused. */
	@Test
	public void noticesOfTheChosenDaysAndTab() throws Exception {
		SimulateTraderSimpleActivity trade = TradeScreens.login(AppHost.launch(), 0, "888000001");
		Activity notices = TradeScreens.option(trade, 1);
		LocalDate today = LocalDate.now();
		TradeScreens.pick(notices, R.id.tv_startannouncetime, today.minusDays(3));
		// From three days ago to today the query shows four notices, today's first.
		assertEquals(Arrays.asList("关于调整夜盘交易时间的通知", "关于防范非法期货交易的风险提示", "关于鲁钯1千克上市交易的公告", "关于调整白银品种保证金比例的通知"),
				query(notices, 4));
		TradeScreens.pick(notices, R.id.tv_endannouncetime, today.minusDays(1));
		// Ending the range yesterday drops today's notice and leaves three.
		assertEquals(Arrays.asList("关于防范非法期货交易的风险提示", "关于鲁钯1千克上市交易的公告", "关于调整白银品种保证金比例的通知"), query(notices, 3));

		TradeScreens.pick(notices, R.id.tv_startannouncetime, today);
		// A start of today after an end of yesterday is refused at once with a toast, so no wait
		// is needed.
		notices.findViewById(R.id.btn_query).performClick();
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());

		// expired notices by their end day: the one that ended two days ago, not the one of day -15
		notices.findViewById(R.id.tv_invalidnotice).performClick();
		TradeScreens.pick(notices, R.id.tv_startannouncetime, today.minusDays(10));
		TradeScreens.pick(notices, R.id.tv_endannouncetime, today);
		assertEquals(Arrays.asList("关于端午节休市安排的通知"), query(notices, 1));
	}
}
