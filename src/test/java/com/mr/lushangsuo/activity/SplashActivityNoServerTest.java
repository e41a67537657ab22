/*
 * Checks that launching SplashActivity as the launcher does, with no server to answer, ends in a
 * dialog asking whether to reconnect and moves on to no other screen.
 */
package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;

import com.mr.Aser.AppHost;

/** Runs with no stand-in server (README's test command runs it alone). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityNoServerTest {

	@Test
	public void noServerAsksWhetherToRetry() {
		AppHost.announceNetwork();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		// Polls for up to 60000 ms until any alert dialog has been shown; the boolean that
		// runUntil returns is asserted, so a timeout fails the test.
		assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 60000));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("连接服务器失败，是否重新连接？", shadowOf(dialog).getMessage().toString());
		// No next started activity means the splash stayed put after the failure.
		assertTrue(shadowOf(splash).getNextStartedActivity() == null);
	}
}
