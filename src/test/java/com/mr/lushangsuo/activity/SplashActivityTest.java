package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.util.CreateFiles;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void launchFindsTheServerAndShowsHomeWithPushedPrices() {
		final List<String> pushed = new ArrayList<String>();
		// Broadcasts with action com.mr.Aser in category 0 are collected in arrival order, so the
		// list ends with the newest pushed text.
		IntentFilter filter = new IntentFilter("com.mr.Aser");
		filter.addCategory("0");
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pushed.add(intent.getStringExtra("text"));
			}
		}, filter);

		MainActivityGroup group = AppHost.launch();
		AserApp app = (AserApp) group.getApplication();
		assertTrue(app.getUrl().startsWith("http://127.0.0.1:8080/"));
		assertTrue(CreateFiles.read("DataCache", "category.xml").contains("LSAG5"));
		assertEquals("QILUCE", app.getClist().get(0).getTypeCode());

		final HomeActivity home = (HomeActivity) AppHost.current(group);
		final ListView list = HomeActivity.lv_4sort;
		// Waits up to 20000 ms until the list has four child rows and at least one push has
		// arrived.
		assertTrue(AppHost.runUntil(() -> list.getChildCount() == 4 && !pushed.isEmpty(), 20000));
		final View row = list.findViewWithTag("LSAG5");
		assertTrue(AppHost.runUntil(() -> {
			String shown = ((TextView) row.findViewById(R.id.tv_price)).getText().toString();
			String last;
			try {
				last = lastPushed(pushed, "LSAG5");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			// Both sides are parsed as numbers, so two spellings of one price, such as 5.10 and
			// 5.1, still match.
			return last != null && Double.parseDouble(shown) == Double.parseDouble(last);
		}, 20000));
	}

	/**
	 * Parses every pushed text in order and keeps overwriting, so the result is the price from the
	 * latest message that names code, or null when none does.
	 */
	private static String lastPushed(List<String> pushed, String code) throws Exception {
		String last = null;
		for (String text : pushed) {
			for (GPAndShanghaiG g : ParseJsonData.parseGPAndShanghaiGJSON(text)) {
				if (code.equals(g.getCode())) {
					last = g.getLast();
				}
			}
		}
		return last;
	}
}
