/*
 * Checks paging on the news list: tapping the list's end loads the next older page until the
 * server has none left, a refused load-more frees the end for a later try, and pulling down
 * reloads only the newest page. Expected adapter counts are the item count plus 2 for the pull
 * header and the footer, plus 1 more on the 必读 tab for its carousel. toEnd scrolls to the footer
 * and clicks it; NewsActivityTest's openNews and row helpers open the screen and read rows.
 */
package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityPagingTest {

	@Test
	public void theListEndLoadsOlderItemsUntilNoneAreLeftAndPullingDownGivesTheNewestAgain() {
		NewsActivity news = NewsActivityTest.openNews(AppHost.launch());
		final ListView list = (ListView) news.findViewById(R.id.mListView);
		RadioGroup tabs = (RadioGroup) news.findViewById(R.id.menu_radio);

		// videos: 11 of 14, then the 3 older ones after the last shown, then none
		tabs.getChildAt(4).performClick();
		// 11 items plus header and footer.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 11 + 2, 20000));
		toEnd(list);
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 14 + 2, 20000));
		String[] older = { "交易心态管理", "晚间视频解盘：欧美时段策略", "MACD背离实战" };
		for (int i = 0; i < older.length; i++) {
			// Position 0 is the header and 1 to 11 the first page, so the older items are
			// positions 12 to 14; the trailing "|" makes the title an exact first text.
			assertTrue(NewsActivityTest.row(list, 12 + i).startsWith(older[i] + "|"));
		}
		// Clears earlier toasts so the wait below sees only the no-more-history toast.
		ShadowToast.reset();
		toEnd(list);
		assertTrue(AppHost.runUntil(() -> "暂无更多历史信息啦".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals(14 + 2, list.getAdapter().getCount());

		// required reading: 13 of 16 under the carousel, then the 3 older ones
		tabs.getChildAt(0).performClick();
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 13 + 3, 20000));
		// a load-more that the server refuses frees the list's end, and the next one loads
		AserApp app = (AserApp) news.getApplication();
		String url = app.getUrl();
		// Pointing the app at a path the server refuses makes the next load-more fail.
		app.setUrl(url + "gone/");
		toEnd(list);
		// Reads the footer's private label by reflection; once it no longer shows the loading
		// text, the failed load has released the list's end.
		TextView foot = ReflectionHelpers.getField(list, "mFootText");
		assertTrue(AppHost.runUntil(() -> !"正在加载...".equals(foot.getText().toString()), 10000));
		app.setUrl(url);
		toEnd(list);
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 16 + 3, 20000));
		// Header 0, carousel 1, first page 2 to 14, older page 15 to 17, so 17 is the last older
		// item.
		assertTrue(NewsActivityTest.row(list, 17).startsWith("贵金属投资常见误区|"));

		// pulling the list down fetches the newest page again
		long t = SystemClock.uptimeMillis();
		list.setSelection(0);
		AppHost.runUntil(() -> false, 300);
		// A press at y=20, moves from 40 to 400 in steps of 20 with rising timestamps, and a
		// release at 400 make one downward drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 400; y += 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
		// The count drops back to the first page alone, so the refresh replaces the older pages
		// instead of adding to them.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 13 + 3, 20000));
	}

	/** Scrolls to the last row and taps the list's end. */
	private static void toEnd(ListView list) {
		// count minus 2 selects the last data row so the footer at count minus 1 comes into view;
		// the wait's result is not checked, and the list's last child is then clicked as the
		// footer.
		list.setSelection(list.getAdapter().getCount() - 2);
		AppHost.runUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1, 5000);
		list.getChildAt(list.getChildCount() - 1).performClick();
	}
}
