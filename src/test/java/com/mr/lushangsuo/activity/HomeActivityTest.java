/*
 * Drives the launched app's Home screen under Robolectric and checks what it draws from the
 * server: the main-product price rows and their intraday chart, the four-tab info strip, the
 * member-notice popup, and a stored product the server gives no quote for. Each test starts with
 * AppHost.launch() and then polls with AppHost.runUntil, because Home fills its views from
 * background threads. The tests read Home's static state directly (HomeActivity.lv_4sort, and
 * HomeSurfaceView's private mSummary and gpTSlineList by reflection), so that state is shared
 * between the test and the screen.
 */
package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.db.Home4QuotationDao;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.view.HomeSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Runs before each test so that every test begins with the notice fetch marked as not done.
	 */
	@Before
	public void freshProcess() {
		// a new process starts with the notices not yet fetched (other tabs set this flag)
		HomeActivity.isNotice = false;
	}

	/**
	 * Casts straight to TextView, so an id that is missing or not a text view fails the test with
	 * an exception rather than an assertion.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Whether one of Home's loading threads still runs. */
	private static boolean homeLoading() {
		// Takes one snapshot of every live thread's stack and looks for a frame whose class name
		// starts with HomeActivity's name plus "$Thread". A thread that starts just after the
		// snapshot is not seen, so callers poll this inside runUntil.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(HomeActivity.class.getName() + "$Thread")) {
					return true;
				}
			}
		}
		return false;
	}

	/** The code of the product the Home chart was given. */
	private static String chartCode() {
		// Null until the chart has been given a product, which is why the chart test clears this
		// field first.
		MinProduct summary = ReflectionHelpers.getStaticField(HomeSurfaceView.class, "mSummary");
		return summary == null ? null : summary.getCode();
	}

	@Test
	public void mainProductsShowLivePricesAndATappedRowDrawsItsIntradayChart() throws Exception {
		// Clears any product left from an earlier test so chartCode reports only what this launch
		// chose.
		ReflectionHelpers.setStaticField(HomeSurfaceView.class, "mSummary", null);
		MainActivityGroup group = AppHost.launch();
		AserApp app = (AserApp) group.getApplication();
		// Asks the server for the same last close the app uses, so the expected change comes from
		// the same data; get(0) takes the reply's first entry.
		final double lastClose = Double.parseDouble(FourGoodsParser.getFourGoods(NetTool.post(
				app.getUrl() + "wes/market/getCodesLastMarket.do?code=LSAG15", null, "UTF-8")).get(0).getLastClose());
		final ListView list = HomeActivity.lv_4sort;
		// Waits for four rows and for the second row's price to move off "0.0", which it shows
		// until a quote arrives.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 4
				&& !"0.0".equals(text(list.getChildAt(1), R.id.tv_price)), 20000));
		final View row = list.getChildAt(1);
		assertEquals("鲁银15千克", text(row, R.id.tv_sort_name));
		// the change shown is the live price less the last close
		assertTrue(AppHost.runUntil(() -> Math.abs(Double.parseDouble(text(row, R.id.tv_upnum))
				- (Double.parseDouble(text(row, R.id.tv_price)) - lastClose)) < 0.01, 20000));

		// the chart starts on the first product; a tap draws the tapped one's day in 15-minute bars
		assertTrue(AppHost.runUntil(() -> !homeLoading() && "LSAG5".equals(chartCode()), 20000));
		// Position and id are both 1, matching the row taken from child index 1.
		list.performItemClick(row, 1, 1);
		assertTrue(AppHost.runUntil(() -> "LSAG15".equals(chartCode()), 20000));
		// The tapped row is marked by a #121212 background.
		assertEquals(Color.parseColor("#121212"), ((ColorDrawable) row.getBackground()).getColor());
		List<MinProductMarket> bars = ReflectionHelpers.getStaticField(HomeSurfaceView.class, "gpTSlineList");
		assertFalse(bars.isEmpty());
		long previous = 0;
		// Open times must be whole multiples of 900 seconds and strictly increasing: 1800 then
		// 2700 passes, while 2700 twice or 2750 fails.
		for (MinProductMarket bar : bars) {
			long t = Long.parseLong(bar.getOpenTime());
			assertTrue(t % 900 == 0 && t > previous);
			previous = t;
		}
	}

	@Test
	public void infoStripShowsCommentaryFlashNewsCalendarAndEtf() {
		MainActivityGroup group = AppHost.launch();
		HomeActivity home = (HomeActivity) AppHost.current(group);
		final ListView advice = home.findViewById(R.id.lv_home_advice);
		// commentary is shown first; the five carousel items that lead the reply are left out
		assertTrue(AppHost.runUntil(() -> advice.getChildCount() == 4, 20000));
		assertEquals("早评：金价窄幅整理 静待数据指引", text(advice.getChildAt(0), R.id.tv_title));
		// The tap starts the news detail screen; its extras carry the row's id, title, content,
		// type and a picture URL built from the app's server URL.
		advice.performItemClick(advice.getChildAt(1), 1, 1);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals("com.mr.Aser.activity.rank.NewsDetialActivity", detail.getComponent().getClassName());
		assertEquals("7", detail.getStringExtra("id"));
		assertEquals("午评：白银震荡上行 日内偏多操作", detail.getStringExtra("title"));
		assertTrue(detail.getStringExtra("content").contains("白银午盘小幅走高"));
		assertEquals("OurAdvice", detail.getStringExtra("type"));
		assertEquals(1, detail.getIntExtra("typeId", 0));
		assertEquals(((AserApp) home.getApplication()).getUrl() + "dasein/news/image/advice2.png",
				detail.getStringExtra("pic"));

		((RadioButton) home.findViewById(R.id.radio_btn1)).performClick();
		final ListView news = home.findViewById(R.id.lv_home_news);
		// After the second tab the news list fills with five rows while the commentary list is
		// hidden, so each tab has its own list and switching tabs changes visibility.
		assertTrue(AppHost.runUntil(() -> news.getChildCount() == 5, 20000));
		assertEquals(View.GONE, advice.getVisibility());
		assertEquals("现货黄金日内涨幅扩大至0.5%", text(news.getChildAt(0), R.id.tv_title));

		((RadioButton) home.findViewById(R.id.radio_btn2)).performClick();
		final ListView calendar = home.findViewById(R.id.lv_home_Calendar);
		// The calendar's first row gives a country name and a time.
		assertTrue(AppHost.runUntil(() -> calendar.getChildCount() == 5, 20000));
		assertEquals("日本", text(calendar.getChildAt(0), R.id.tv_name));
		assertEquals("07:50", text(calendar.getChildAt(0), R.id.tv_time));

		((RadioButton) home.findViewById(R.id.radio_btn3)).performClick();
		final ListView etf = home.findViewById(R.id.lv_home_etf);
		// The ETF rows come in a fixed order, checked by index, and the calendar list is hidden
		// again.
		assertTrue(AppHost.runUntil(() -> etf.getChildCount() == 4, 20000));
		String[] names = { "CFTC", "SPDR黄金", "ishare黄金", "ishare白银" };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(etf.getChildAt(i), R.id.tv_name));
		}
		assertEquals(View.GONE, calendar.getVisibility());
	}

	@Test
	public void memberNoticesPopUpOpenTheirTextAndStayAwayOnceDismissed() {
		MainActivityGroup group = AppHost.launch();
		HomeActivity home = (HomeActivity) AppHost.current(group);
		// The popup comes up on its own after launch, once the notices are loaded.
		assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != null, 20000));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		ListView notices = popup.findViewById(R.id.mListView);
		// a pull-to-refresh header comes first, then the newest five notices
		assertEquals(5, notices.getAdapter().getCount() - notices.getHeaderViewsCount() - notices.getFooterViewsCount());
		// Child 0 is the pull-to-refresh header, so child 2 and position 2 are the second notice.
		assertEquals("关于防范电信诈骗的提示", text(notices.getChildAt(2), R.id.tv_title));
		notices.performItemClick(notices.getChildAt(2), 2, 2);
		// follow returns the activity the popup's tap starts, whose web view gets the notice body
		// through loadDataWithBaseURL.
		Activity message = AppHost.follow(home, 20000);
		assertNotNull(message);
		assertEquals("关于防范电信诈骗的提示", ((TextView) message.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(shadowOf((WebView) message.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data
				.contains("请勿向陌生人透露账户密码。"));

		// "don't show again": checked keeps the listed ids, unchecked forgets them
		SharedPreferences prefs = home.getSharedPreferences("noticeshow", 0);
		View notAgain = popup.findViewById(R.id.ll_notshow);
		// Two clicks check and then uncheck the option, and unchecking removes the key entirely.
		notAgain.performClick();
		notAgain.performClick();
		assertFalse(prefs.contains("noticeId"));
		// A third click checks it again and stores the listed notice ids joined by commas.
		notAgain.performClick();
		assertEquals("1,2,3,4,5", prefs.getString("noticeId", null));
		popup.findViewById(R.id.title_btn_back).performClick();
		assertFalse(popup.isShowing());

		// Clearing the cached list makes the relaunch fetch notices again; shown records how many
		// dialogs existed before it, so only new dialogs are checked.
		ReflectionHelpers.setStaticField(HomeActivity.class, "membernoticelist", null);
		int shown = ShadowDialog.getShownDialogs().size();
		AppHost.launch();
		assertTrue(AppHost.runUntil(
				() -> ReflectionHelpers.getStaticField(HomeActivity.class, "membernoticelist") != null, 20000));
		// A fixed one-second wait, since the condition is never true, to give any popup time to
		// appear.
		AppHost.runUntil(() -> false, 1000);
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		// None of the dialogs shown since the relaunch holds the "don't show again" row, so the
		// notice popup did not come back.
		for (Dialog d : dialogs.subList(shown, dialogs.size())) {
			assertEquals(null, d.findViewById(R.id.ll_notshow));
		}
	}

	@Test
	public void aMainProductTheServerNoLongerQuotesStaysListedWithoutAPrice() {
		// Stores a main product with code OLDAG in the local table that Home reads its product
		// list from.
		new Home4QuotationDao(RuntimeEnvironment.getApplication()).insert("18", "OLDAG", "旧白银", "", "", "");
		AppHost.launch();
		// Home lists exactly the one stored product.
		assertTrue(AppHost.runUntil(() -> HomeActivity.lv_4sort.getChildCount() == 1, 20000));
		// the refresh gets no quote for it, and Home keeps running
		assertTrue(AppHost.runUntil(() -> !homeLoading(), 20000));
		// A further second lets any late failure surface before the row is read.
		AppHost.runUntil(() -> false, 1000);
		assertEquals("旧白银", text(HomeActivity.lv_4sort.getChildAt(0), R.id.tv_sort_name));
	}
}
