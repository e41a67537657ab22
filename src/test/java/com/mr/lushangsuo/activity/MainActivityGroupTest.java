/*
 * Walks the main tab host through every bottom tab and the slide-out menu, then checks how the
 * back key behaves. Each tab click is followed by polling until AppHost.current(group) shows the
 * expected screen class; the back key is sent as a real down/up pair. The first back press only
 * closes the menu; the second asks for confirmation before exiting.
 */
package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.view.KeyEvent;

import com.mr.Aser.AppHost;
import com.mr.Aser.activity.rank.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityGroupTest {

	@Test
	public void eachTabShowsItsScreenAndTheMenuSlidesOutAndBackAsksBeforeExiting() {
		final MainActivityGroup group = AppHost.launch();
		// Tabs and screens pair by index and end on Home and then Quotation, so the menu button is
		// pressed on the Quotation screen.
		int[] tabs = { R.id.radio_button2, R.id.radio_button3, R.id.radio_button4, R.id.radio_button0, R.id.radio_button1 };
		final Class<?>[] screens = { LoginActivity.class, ServiceActivity.class, MoreActivity.class, HomeActivity.class,
				QuotationActivity.class };
		for (int i = 0; i < tabs.length; i++) {
			group.findViewById(tabs[i]).performClick();
			final Class<?> screen = screens[i];
			assertTrue(screen.getSimpleName(), AppHost.runUntil(() -> screen.isInstance(AppHost.current(group)), 10000));
		}

		AppHost.current(group).findViewById(R.id.title_btn_more).performClick();
		assertTrue(AppHost.runUntil(() -> MainActivityGroup.sm.isMenuShowing(), 10000));
		// Resets the shadow's record so the following null check sees only dialogs from the first
		// back press.
		ShadowAlertDialog.reset();
		pressBack(group);
		assertFalse(MainActivityGroup.sm.isMenuShowing());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		pressBack(group);
		assertEquals("确认退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Sends a key down and then a key up, as a real press does, and then waits a fixed 300 ms so
	 * handlers posted by the press can run.
	 */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppHost.runUntil(() -> false, 300);
	}
}
