/*
 * Drives the about screen inside the running app host. It waits for the contact lines to load,
 * checks that the follow-on-Weibo button reports its share error by toast, and follows the about
 * row into a detail screen whose WebView receives HTML. AppHost.launch supplies the tab shell that
 * serves as the Intent's context. Every wait goes through AppHost.runUntil because the screen's
 * data arrives asynchronously.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class AboutOurActivityTest {

	/**
	 * If id is not in a's current layout, findViewById returns null and getText throws
	 * NullPointerException.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheContactLinesTheAboutPageAndThatFollowingIsNotAvailable() {
		MainActivityGroup group = AppHost.launch();
		// nothing in the app starts this screen: the host runs it by an explicit Intent
		final Activity a = Robolectric.buildActivity(AboutOurActivity.class,
				new Intent(group, AboutOurActivity.class)).setup().get();
		// Polls for up to 20 seconds until the phone line shows its loaded text. The later lines
		// are then asserted without waiting, so the test relies on them being set no later than
		// this one.
		assertTrue(AppHost.runUntil(() -> text(a, R.id.tv_tel).equals("电话：0531-88888888"), 20000));
		assertEquals("地址：山东省济南市历下区经十路9999号", text(a, R.id.tv_website));
		assertEquals("网址：www.lushangsuo.example", text(a, R.id.tv_addr));
		assertEquals("鲁商所贵金属", text(a, R.id.tv_appName));

		a.findViewById(R.id.follow_sweibo).performClick();
		// Only a prefix of the toast is matched. String.valueOf turns a missing toast into "null",
		// so the poll returns false rather than throwing.
		assertTrue(AppHost.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("SinaWeibo caught error"), 10000));

		a.findViewById(R.id.rel_about_our).performClick();
		// AppHost.follow gives up to 10 seconds for the Activity that the click starts to come up.
		Activity detail = AppHost.follow(a, 10000);
		assertEquals(AboutOursDetialActivity.class, detail.getClass());
		final WebView page = (WebView) detail.findViewById(R.id.wv_content);
		// The page is loaded through loadDataWithBaseURL, which the shadow records. A null record
		// means nothing has been loaded yet.
		assertTrue(AppHost.runUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null, 20000));
		ShadowWebView.LoadDataWithBaseURL shown = shadowOf(page).getLastLoadDataWithBaseURL();
		assertTrue(shown.data.contains("<b>鲁商所</b>是经批准设立的贵金属现货交易平台"));
		assertEquals("text/html", shown.mimeType);
	}
}
