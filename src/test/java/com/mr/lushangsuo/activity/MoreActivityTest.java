/*
 * Tests two settings of the More screen: the push switch, which must stay off across a login and a
 * relaunch, and the screen-lock time, which accepts 1 to 60 minutes and then demands a new trading
 * login after that much idle time. The push state is checked both in the "data" preferences and in
 * the push library's static fields read by reflection. Helpers from LoginActivityTest open the
 * More screen and log in, and tap and setLockTime are shared by both tests.
 */
package com.mr.lushangsuo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mr.Aser.AppHost;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.LoginActivityTest;
import com.mr.Aser.app.AserApp;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	/**
	 * Sends a raw touch down and up at (5,5), 10 ms apart, instead of performClick, so the view's
	 * touch handling runs.
	 */
	static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	static boolean pushStopped() {
		// Unboxes the reflected value, so a null field fails with an exception.
		return ReflectionHelpers.<Boolean> getStaticField(JPushInterface.class, "stopped");
	}

	@Test
	public void thePushSwitchStopsPushAlsoForTheNextLaunchesLogin() {
		// Clears the alias first so the later null checks reflect only this test.
		ReflectionHelpers.setStaticField(JPushInterface.class, "alias", null);
		MainActivityGroup group = AppHost.launch();
		AserApp app = (AserApp) group.getApplication();
		MoreActivity more = LoginActivityTest.more(group);
		View push = more.findViewById(R.id.splitbutton);
		tap(push);
		assertEquals("关闭接收推送消息~", ShadowToast.getTextOfLatestToast());
		assertFalse(app.getSharedPreferences("data", 0).getBoolean("push", true));
		assertTrue(pushStopped());

		LoginActivity login = LoginActivityTest.loginFromMore(more);
		LoginActivityTest.submit(login, "13800000001", "123456");
		assertTrue(AppHost.runUntil(() -> login.isFinishing(), 20000));
		// With push off, the login sets no push alias.
		assertNull(ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
		// the next launch logs in again and still leaves push off
		MainActivityGroup again = AppHost.launch();
		AserApp next = (AserApp) again.getApplication();
		// The relaunch restores the logged-in user, with id "1".
		assertEquals("1", next.getUser_2().getId());
		assertNull(ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
		assertTrue(pushStopped());

		tap(LoginActivityTest.more(again).findViewById(R.id.splitbutton));
		assertEquals("开启接收推送消息~", ShadowToast.getTextOfLatestToast());
		assertTrue(next.getSharedPreferences("data", 0).getBoolean("push", false));
		assertFalse(pushStopped());
	}

	/**
	 * Opens the timeout dialog, types the minutes into its EditText, presses OK and then idles the
	 * main looper so the toast and the shown label update before the caller checks them.
	 */
	static void setLockTime(MoreActivity more, String minutes) {
		more.findViewById(R.id.rel_setTimeOut).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(minutes);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theLockTimeIsOneToSixtyMinutesAndLocksTradingAfterThatIdleTime() {
		MainActivityGroup group = AppHost.launch();
		AserApp app = (AserApp) group.getApplication();
		MoreActivity more = LoginActivityTest.more(group);
		TextView shown = (TextView) more.findViewById(R.id.tv_sTime);
		assertEquals("2分钟", shown.getText().toString());
		// 0 and 61 fall just outside 1 to 60 and 123456 far outside; each is refused with the
		// range toast and leaves the label at its default.
		for (String wrong : new String[] { "0", "61", "123456" }) {
			setLockTime(more, wrong);
			assertEquals("时间范围在1~60之间", ShadowToast.getTextOfLatestToast());
			assertEquals("2分钟", shown.getText().toString());
		}
		setLockTime(more, "1");
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1分钟", shown.getText().toString());
		// The setting is stored as an int number of minutes under "timeOut".
		assertEquals(1, app.getSharedPreferences("data", 0).getInt("timeOut", 0));

		// a trading login kept its account a minute ago; the trade tab then asks to log in again
		app.getSharedPreferences("userT", 0).edit().putString("Tusername", "t1").putString("Tpassword", "p1").commit();
		// 61000 ms ago is past the one-minute lock of 60000 ms, so the trade tab treats the saved
		// trading login as expired.
		app.setTradeTime(System.currentTimeMillis() - 61000);
		group.findViewById(R.id.radio_button2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("交易登录已失效，请重新登录！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
