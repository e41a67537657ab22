/*
 * Checks the news screen reached from the Service tab: each of its five tabs lists its items with
 * the newest first, a row opens its article, and the day/night theme picked there stays for the
 * next opening. openNews and row are also used by the paging test; row builds a row's view from
 * the adapter and joins every text in it, so a row can be read whether or not it is on screen.
 */
package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mr.Aser.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	@Test
	public void eachNewsTabListsItsItemsAndTheChosenThemeStays() {
		MainActivityGroup group = AppHost.launch();
		NewsActivity news = openNews(group);
		final ListView list = (ListView) news.findViewById(R.id.mListView);
		RadioGroup tabs = (RadioGroup) news.findViewById(R.id.menu_radio);
		String[] names = { "必读", "快讯", "指标", "财经", "视频" };
		// the newest item of each tab; 必读 puts the carousel before its rows
		String[] newest = { "必读：本周贵金属市场要点", "现货黄金日内涨幅扩大至0.5%", "一季度GDP同比增长5.3%", "全球央行一季度购金290吨",
				"早盘视频解盘：金价高位震荡" };
		// Item counts per tab; 必读 adds one for its carousel.
		int[] counts = { 13 + 1, 10, 10, 10, 11 };
		assertEquals(names.length, tabs.getChildCount());
		for (int i = 0; i < names.length; i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			assertEquals(names[i], tab.getText().toString());
			tab.performClick();
			// Plus 2 for the list's header and footer.
			final int rows = counts[i] + 2;
			// On 必读 the carousel takes position 1, so its first item row is at 2.
			final int at = i == 0 ? 2 : 1;
			final String first = newest[i];
			assertTrue(names[i], AppHost.runUntil(() -> list.getAdapter().getCount() == rows && row(list, at).contains(first), 20000));
		}

		// the fixed macro tab lists the same items, and a row opens its article
		news.findViewById(R.id.radio_btn3).performClick();
		assertTrue(AppHost.runUntil(() -> row(list, 1).contains("一季度GDP同比增长5.3%"), 20000));
		// Position 1 is the first item, below the header; follow returns the article screen the
		// tap starts.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Activity article = AppHost.follow(news, 10000);
		assertEquals("一季度GDP同比增长5.3%", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());

		// night is the first theme; day is chosen, and the news screen opens in it again
		assertEquals(R.style.AppTheme_Night, NewsActivity.nowThame);
		news.findViewById(R.id.title_radio_btn1).performClick();
		assertTrue(AppHost.runUntil(() -> NewsActivity.nowThame == R.style.AppTheme_Day, 10000));
		news = openNews(group);
		assertEquals(R.style.AppTheme_Day, NewsActivity.nowThame);
		assertTrue(((RadioButton) news.findViewById(R.id.title_radio_btn1)).isChecked());
	}

	/** Service tab, then its 资讯 item. */
	public static NewsActivity openNews(MainActivityGroup group) {
		// Clicks the Service tab, waits for its screen (without checking the wait's result), then
		// clicks grid position 4 with a null view and returns the activity it starts.
		group.findViewById(R.id.radio_button3).performClick();
		AppHost.runUntil(() -> AppHost.current(group) instanceof ServiceActivity, 10000);
		Activity service = AppHost.current(group);
		((AdapterView<?>) service.findViewById(R.id.gridview)).performItemClick(null, 4, 4);
		return (NewsActivity) AppHost.follow(service, 10000);
	}

	/** The texts the list shows at position, each followed by '|'. */
	public static String row(ListView list, int position) {
		// Asks the adapter for a fresh view with no view to reuse, then collects its texts depth
		// first, each followed by '|': a title "A" and time "B" give "A|B|".
		StringBuilder sb = new StringBuilder();
		texts(list.getAdapter().getView(position, null, list), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
