/*
 * Checks the economic calendar. The daily view lists today's releases and steps one day back and
 * then forward, with the forward button hidden on today. The week view lists seven days, opens one
 * and returns to the list. Expected dates are computed from the test clock with the screen's own
 * patterns, so the seeded releases must be relative to today. Both screens are reached through
 * OurAdviceActivityTest.service(1).
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	/** The rows the list holds, without its header and footer; -1 while it has no adapter. */
	static int rows(ListView lv) {
		// Unwraps the HeaderViewListAdapter so header and footer rows are not counted. The cast
		// holds because ListView wraps its adapter this way once it has a header or footer.
		ListAdapter a = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		return a == null ? -1 : a.getCount();
	}

	/**
	 * Formats today shifted by offset days in the default locale and time zone. For example,
	 * offset -1 gives yesterday in the form yyyy年MM月dd日, which matches the prefix of the title.
	 */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
	}

	@Test
	public void showsTodaysReleasesAndStepsOneDayBackAndForwardButNotPastToday() {
		final Activity a = OurAdviceActivityTest.service(1);
		final ListView lv = (ListView) a.findViewById(R.id.mListView);
		final TextView title = (TextView) a.findViewById(R.id.tv_title);
		View forward = a.findViewById(R.id.btn_right);
		// today: the seed's five releases of day 0, in time order
		assertTrue(AppHost.runUntil(() -> rows(lv) == 5, 20000));
		assertTrue(title.getText().toString().startsWith(day(0)));
		assertEquals("日本第一季度实际GDP年化季率初值", OurAdviceActivityTest.row(lv, 1, R.id.tv_title));
		// On today the forward button is GONE, so the calendar cannot step past today.
		assertEquals(View.GONE, forward.getVisibility());

		a.findViewById(R.id.btn_left).performClick();
		// The previous day holds a single seeded release, and moving to it makes forward visible
		// again.
		assertTrue(AppHost.runUntil(() -> rows(lv) == 1, 20000));
		assertTrue(title.getText().toString().startsWith(day(-1)));
		assertEquals("美国当周初请失业金人数(万)", OurAdviceActivityTest.row(lv, 1, R.id.tv_title));
		assertEquals(View.VISIBLE, forward.getVisibility());

		forward.performClick();
		assertTrue(AppHost.runUntil(() -> rows(lv) == 5, 20000));
		assertTrue(title.getText().toString().startsWith(day(0)));
		assertEquals(View.GONE, forward.getVisibility());
	}

	@Test
	public void weekViewListsTheWeekByDayAndOpensADay() {
		Activity a = OurAdviceActivityTest.service(1);
		a.findViewById(R.id.bottom_tv_txt).performClick();
		Activity week = AppHost.follow(a, 10000);
		final ListView days = (ListView) week.findViewById(R.id.lv_parent);
		assertTrue(AppHost.runUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 7, 20000));
		// Maps Calendar's DAY_OF_WEEK (Sunday 1 … Saturday 7) to a Monday-first row index. Monday
		// 2 gives (2+5)%7 = 0, and Sunday 1 gives 6.
		int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		String label = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		// getChildAt counts only laid-out rows, so the test waits until today's row exists.
		assertTrue(AppHost.runUntil(() -> days.getChildAt(today) != null, 5000));
		View row = days.getChildAt(today);
		assertTrue(((TextView) row.findViewById(R.id.tv_time)).getText().toString().startsWith(label));
		assertEquals("5项", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());

		// Clicking a day hides the day list and fills mListView with that day's five events.
		days.performItemClick(row, today, today);
		ListView events = (ListView) week.findViewById(R.id.mListView);
		assertEquals(View.GONE, days.getVisibility());
		assertTrue(((TextView) week.findViewById(R.id.ll_calendar).findViewById(R.id.tv_time)).getText().toString().startsWith(label));
		assertEquals(5, rows(events));
		// Clicking the calendar header brings the day list back.
		week.findViewById(R.id.ll_calendar).performClick();
		assertEquals(View.VISIBLE, days.getVisibility());
	}
}
