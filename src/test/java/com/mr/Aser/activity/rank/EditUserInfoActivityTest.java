/*
 * Checks that the profile editor, opened from the More tab, refuses a blank name and a name the
 * server rejects, and then saves a new one that both the app's user object and More show.
 * launchLoggedIn writes a username and password into the "user" preferences before launching, so
 * the launch logs that account in; other tests reuse it. All saves are tapped on the same editor,
 * which stays open after a failure and finishes on success.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.MoreActivity;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class EditUserInfoActivityTest {

	/** Launches the app with an account kept from an earlier login; the launch logs it in. */
	static MainActivityGroup launchLoggedIn(String name) {
		// commit() writes synchronously, so the stored account is in place before AppHost.launch
		// starts the app.
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit()
				.putString("username", name).putString("password", "123456").commit();
		return AppHost.launch();
	}

	@Test
	public void profileFromMoreSavesANewNameThatMoreShows() {
		MainActivityGroup group = launchLoggedIn("13800000005");
		AserApp app = (AserApp) group.getApplication();
		MoreActivity more = LoginActivityTest.more(group);
		assertEquals(View.VISIBLE, more.findViewById(R.id.rel_info).getVisibility());
		// More loads the user's picture through MainService's tasks
		ImageView head = (ImageView) more.findViewById(R.id.iv_head);
		// The picture must be the very Drawable cached in MainService.allicon under head5.png,
		// which ties it to MainService's loading rather than to any image.
		assertTrue(AppHost.runUntil(() -> head.getDrawable() != null && head.getDrawable() == MainService.allicon.get("head5.png"), 20000));
		more.findViewById(R.id.rel_info).performClick();
		EditUserInfoActivity edit = (EditUserInfoActivity) AppHost.follow(more, 5000);
		assertEquals("13800000005", ((TextView) edit.findViewById(R.id.tv_telephone)).getText().toString());
		EditText name = (EditText) edit.findViewById(R.id.et_username);
		assertEquals("13800000005", name.getText().toString());

		// A single space must count as empty for the blank-name toast to appear at once, without a
		// server call.
		name.setText(" ");
		edit.findViewById(R.id.btn_save).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("13800000001"); // another user's name
		edit.findViewById(R.id.btn_save).performClick();
		// A name held by another user is refused by the server, so that toast arrives later and is
		// polled for, unlike the blank-name check.
		assertTrue(AppHost.runUntil(() -> "修改失败请稍后重试".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(edit.isFinishing());

		name.setText("静观其变5");
		edit.findViewById(R.id.btn_save).performClick();
		assertTrue(AppHost.runUntil(() -> edit.isFinishing(), 10000));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("静观其变5", app.getUser_2().getUsername());
		// More's name label must show the saved value without More being reopened.
		assertEquals("静观其变5", ((TextView) more.findViewById(R.id.tv_name)).getText().toString());
	}
}
