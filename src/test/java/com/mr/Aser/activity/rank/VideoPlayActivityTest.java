/*
 * Tests the news list's video tab. A video row opens the player with its URL as an extra. Without
 * the Flash package the player asks whether to install it; once a package named
 * com.adobe.flashplayer is on the shadow package manager, it loads the video in its WebView
 * instead. Installing that package between the two clicks is what switches the case.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.NewsActivity;
import com.mr.lushangsuo.activity.NewsActivityTest;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

	@Test
	public void aVideoRowPlaysItsVideoWhereFlashIsInstalledAndOffersFlashElsewhere() {
		NewsActivity news = NewsActivityTest.openNews(AppHost.launch());
		final ListView list = (ListView) news.findViewById(R.id.mListView);
		((RadioGroup) news.findViewById(R.id.menu_radio)).getChildAt(4).performClick();
		// Waits for the full adapter count the test expects and until position 2 is laid out,
		// since both rows clicked below must exist as views.
		assertTrue(AppHost.runUntil(() -> list.getAdapter().getCount() == 11 + 2 && list.getLastVisiblePosition() >= 2, 20000));

		OurAdviceActivityTest.at(list, 1).performClick();
		Activity player = AppHost.follow(news, 10000);
		// The player receives the row's URL as videourl even when Flash is absent.
		assertEquals("http://127.0.0.1:8080/dasein/video/video1.mp4", player.getIntent().getStringExtra("videourl"));
		assertEquals("安装flash后可以观看视频，是否下载安装flash？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		PackageInfo flash = new PackageInfo();
		flash.packageName = "com.adobe.flashplayer";
		// From here the package manager reports Flash installed, so the next player takes the
		// other branch.
		shadowOf(news.getPackageManager()).installPackage(flash);
		OurAdviceActivityTest.at(list, 2).performClick();
		player = AppHost.follow(news, 10000);
		// With Flash present the URL is loaded into the WebView; the shadow records the last URL
		// loaded.
		assertEquals("http://127.0.0.1:8080/dasein/video/video2.mp4",
				shadowOf((WebView) player.findViewById(R.id.wv_videoplay)).getLastLoadedUrl());
	}
}
