/*
 * Checks that the risk disclosure screen opens from two places, the More tab's row and the trade
 * login's link. Each place gives its own title but loads the same page, and the page itself must
 * be served. opens clicks a bottom tab, then a row on that tab's activity, and follows the
 * activity that gets started. It then checks the class, title and the WebView's last loaded URL,
 * and closes the screen with its back button.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.webkit.WebView;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class FengXianPiLouActivityTest {

	static final String PAGE = "http://203.0.113.10/TransactionAssistant/Invest_Risk_Declare.html";

	/** Opens the risk page from the row or link rowId of the tab tabId; checks its title and page. */
	static void opens(MainActivityGroup group, int tabId, int rowId, String title) {
		group.findViewById(tabId).performClick();
		Activity tab = AppHost.current(group);
		tab.findViewById(rowId).performClick();
		Activity risk = AppHost.follow(tab, 10000);
		assertEquals(FengXianPiLouActivity.class, risk.getClass());
		assertEquals(title, AboutOurActivityTest.text(risk, R.id.fx_title));
		// shadowOf reports the last URL handed to the WebView; Robolectric does not fetch or
		// render it.
		assertEquals(PAGE, shadowOf((WebView) risk.findViewById(R.id.wv_login)).getLastLoadedUrl());
		risk.findViewById(R.id.fx_btn_back).performClick();
		assertTrue(risk.isFinishing());
	}

	@Test
	public void moreAndTheTradeLoginOpenTheRiskPageUnderTheirTitle() throws Exception {
		MainActivityGroup group = AppHost.launch();
		opens(group, R.id.radio_button4, R.id.rel_about_our, "风险披露");
		opens(group, R.id.radio_button2, R.id.tv_login_text, "《风险揭示书》");
		// the page the WebView loads is served
		HttpURLConnection c = (HttpURLConnection) new URL(PAGE).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("风险揭示书"));
	}
}
