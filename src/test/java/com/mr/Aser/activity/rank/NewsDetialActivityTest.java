/*
 * Logs a user in through the More tab, opens the news list, and follows one article end to end. It
 * covers the carousel row, the detail page's HTML and text-size button, comment posting and its
 * count, the comments list, and the picture opened through the page's JavaScript interface. The
 * list positions rely on a header at position 0 and the carousel row at position 1, so the first
 * article sits at position 2. logIn is package-visible and returns only once the application holds
 * a user with an id.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.activity.rank.webimg.ShowWebImageActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.view.ViewFlow;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.MoreActivity;
import com.mr.lushangsuo.activity.NewsActivity;
import com.mr.lushangsuo.activity.NewsActivityTest;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class NewsDetialActivityTest {

	@Test
	public void anArticleShowsItsCommentsTakesANewOneButNotAnEmptyOneAndOpensItsPicture() throws Exception {
		MainActivityGroup group = AppHost.launch();
		logIn(group, "13800000001", "123456");
		NewsActivity news = NewsActivityTest.openNews(group);
		final ListView list = (ListView) news.findViewById(R.id.mListView);
		// 13 articles plus 3 extra rows; requiring the last visible position to reach 2 ensures
		// the carousel and first article rows are laid out before at() looks them up.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 13 + 3 && list.getLastVisiblePosition() >= 2, 20000));

		// the carousel shows the 3 newest; the one in view opens its article
		((ViewFlow) OurAdviceActivityTest.at(list, 1).findViewById(R.id.viewflow)).getSelectedView().performClick();
		Activity article = AppHost.follow(news, 10000);
		String title = ((TextView) article.findViewById(R.id.tv_title)).getText().toString();
		// Which carousel page is in view is not fixed, so any of the three newest titles is
		// accepted.
		assertTrue(title, Arrays.asList("必读：本周贵金属市场要点", "鲁银5千克交易规则解读", "新手必读：如何设置止盈止损").contains(title));

		// the first row: the newest article with its picture, and its 2 readers' comments
		list.performItemClick(OurAdviceActivityTest.at(list, 2), 2, 2);
		final NewsDetialActivity detail = (NewsDetialActivity) AppHost.follow(news, 10000);
		assertEquals("必读：本周贵金属市场要点", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
		WebView page = (WebView) detail.findViewById(R.id.wv_content);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// night theme (the first) and the middle text size
		assertTrue(html.contains("BACKGROUND-COLOR:#18191a;"));
		assertTrue(html.contains("<font size=4.5><p><img src=\"http://127.0.0.1:8080/dasein/news/image/advice1.png\"/></p><p>美联储议息"));
		final TextView count = (TextView) detail.findViewById(R.id.tv_comment_num);
		assertTrue(AppHost.runUntil(() -> "2".equals(count.getText().toString()), 20000));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_com_btn).getVisibility());
		// One click raises the size from 4.5 to 5.5 and reloads the page, which is why the last
		// loaded data is read again.
		detail.findViewById(R.id.btn_txtsize).performClick();
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<font size=5.5>"));

		// an empty comment is refused and nothing is posted; a written one is posted and counted
		detail.findViewById(R.id.btn_comment).performClick();
		// Sending with nothing typed must only show the toast; the later wait for 3 proves that no
		// empty comment was counted.
		detail.findViewById(R.id.btn_send).performClick();
		assertEquals("评论内容不能为空:)", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.et_content)).setText("金价还会涨");
		detail.findViewById(R.id.btn_send).performClick();
		// The 2 earlier comments plus the one just sent.
		assertTrue(AppHost.runUntil(() -> "3".equals(count.getText().toString()), 20000));
		assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());

		// the readers' comments screen lists it first, under the poster's name
		detail.findViewById(R.id.ll_com_btn).performClick();
		Activity comments = AppHost.follow(detail, 10000);
		ListView rows = (ListView) comments.findViewById(R.id.mListView);
		// The new comment is listed first, ahead of the 2 older ones, under the name of the user
		// logged in by logIn.
		assertEquals(3, rows.getAdapter().getCount());
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals("张明", ((TextView) first.findViewById(R.id.tv_00)).getText().toString());
		assertEquals("金价还会涨", ((TextView) first.findViewById(R.id.tv_02)).getText().toString());

		// tapping the picture (the page's script calls the bridge with its src) shows it
		Object bridge = shadowOf(page).getJavascriptInterface("imagelistner");
		bridge.getClass().getMethod("openImage", String.class).invoke(bridge, "http://127.0.0.1:8080/dasein/news/image/advice1.png");
		final Activity picture = AppHost.follow(detail, 10000);
		assertTrue(picture instanceof ShowWebImageActivity);
		final ImageView image = (ImageView) picture.findViewById(R.id.show_webimage_imageview);
		// The picture loads asynchronously, so the test waits for a drawable instead of checking
		// at once.
		assertTrue(AppHost.runUntil(() -> image.getDrawable() != null, 20000));
	}

	/** More tab, its feedback row (which asks a guest to log in), then the login form. */
	static void logIn(MainActivityGroup group, String name, String password) {
		// radio_button4 is the More tab; for a guest, its feedback row opens the login screen.
		group.findViewById(R.id.radio_button4).performClick();
		AppHost.runUntil(() -> AppHost.current(group) instanceof MoreActivity, 10000);
		Activity more = AppHost.current(group);
		more.findViewById(R.id.rel_backmessage).performClick();
		Activity login = AppHost.follow(more, 10000);
		((EditText) login.findViewById(R.id.edt_username)).setText(name);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		final AserApp app = (AserApp) login.getApplication();
		// getUser_2 stays null until the login reply arrives; the id check ensures the user was
		// filled in.
		assertTrue(AppHost.runUntil(() -> app.getUser_2() != null, 20000));
		assertNotNull(app.getUser_2().getId());
	}
}
