/*
 * Exercises login from the More tab. The feedback row sends a logged-out user to LoginActivity. A
 * good login fills the app's user, keeps the account in the "user" preferences and sets the push
 * alias and tags. Logout clears the user and the stored rooms, yet the kept account still logs in
 * on the next launch. The other test covers an empty password, flagged on the field, and a wrong
 * one, which leaves no user and no stored password. The public helpers open More, reach the login
 * screen and submit the form.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.MoreActivity;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	public static MoreActivity more(MainActivityGroup group) {
		group.findViewById(R.id.radio_button4).performClick();
		// Waits for the tab group to show More before casting what it shows.
		AppHost.runUntil(() -> AppHost.current(group) instanceof MoreActivity, 10000);
		return (MoreActivity) AppHost.current(group);
	}

	/** More's feedback row asks a logged-out user to log in first. */
	public static LoginActivity loginFromMore(MoreActivity more) {
		more.findViewById(R.id.rel_backmessage).performClick();
		assertEquals("请您先登录~", ShadowToast.getTextOfLatestToast());
		return (LoginActivity) AppHost.follow(more, 5000);
	}

	public static void submit(LoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.edt_username)).setText(name);
		((EditText) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void loginFromMoreIsKeptForTheNextLaunchAndLogoutClearsIt() {
		// The push alias is a static field, cleared first so the later check sees the value set by
		// this login and not one left over from before.
		ReflectionHelpers.setStaticField(JPushInterface.class, "alias", null);
		MainActivityGroup group = AppHost.launch();
		AserApp app = (AserApp) group.getApplication();
		MoreActivity more = more(group);
		assertEquals(View.GONE, more.findViewById(R.id.rel_info).getVisibility());
		LoginActivity login = loginFromMore(more);
		submit(login, "13800000001", "123456");
		// The login screen finishing marks a successful login; the failed case in the other test
		// keeps it open.
		assertTrue(AppHost.runUntil(() -> login.isFinishing(), 20000));

		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("1", app.getUser_2().getId());
		assertEquals(View.VISIBLE, more.findViewById(R.id.rel_info).getVisibility());
		assertEquals("13800000001", ((TextView) more.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13800000001", app.getSharedPreferences("user", 0).getString("username", null));
		assertEquals("m1", ReflectionHelpers.getStaticField(JPushInterface.class, "alias"));
		// the rooms the server keeps for the user (other tests may store or unstore some)
		String[] rooms = app.getUser_2().getRoomstores().split(",");
		assertEquals(rooms.length, app.getStoreRoomList().size());
		assertEquals(rooms[rooms.length - 1], app.getStoreRoomList().get(rooms.length - 1).getRid());

		more.findViewById(R.id.btn_loginout).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Logout asks first, and the positive button confirms.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.runUntil(() -> app.getUser_2() == null, 5000));
		assertNull(app.getStoreRoomList());
		assertEquals(View.GONE, more.findViewById(R.id.rel_info).getVisibility());
		assertEquals(View.GONE, more.findViewById(R.id.btn_loginout).getVisibility());

		// the next launch logs in with the kept account
		AserApp next = (AserApp) AppHost.launch().getApplication();
		assertEquals("1", next.getUser_2().getId());
	}

	@Test
	public void aMissingOrWrongPasswordIsTold() {
		MainActivityGroup group = AppHost.launch();
		AserApp app = (AserApp) group.getApplication();
		LoginActivity login = loginFromMore(more(group));
		submit(login, "13800000001", "");
		// An empty password is flagged as an error on the field itself.
		assertEquals("请输入密码", ((EditText) login.findViewById(R.id.edt_password)).getError().toString());
		submit(login, "13800000001", "654321");
		assertTrue(AppHost.runUntil(() -> "登录失败请，检测用户名密码是否正确".equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(login.isFinishing());
		assertNull(app.getUser_2());
		// No password was saved to the preferences after the failed login.
		assertNull(app.getSharedPreferences("user", 0).getString("password", null));

		// a member (type 4) following expert 2 gets the tags for both
		submit(login, "13800000003", "123456");
		assertTrue(AppHost.runUntil(() -> login.isFinishing(), 20000));
		// The tags are compared as sets, so their order does not matter.
		assertEquals(new HashSet<String>(Arrays.asList("s3", "s4", "s5", "e2", "documentary2")),
				ReflectionHelpers.<Set<String>> getStaticField(JPushInterface.class, "tags"));
	}
}
