/*
 * Tests the change-password dialog reached from the trading screen's more tab. A wrong current
 * password is refused, and the right one reveals the new-password field. Each rule on the new
 * password gives its own toast, and a valid change updates the app's password and empties the
 * saved one. A second change back to 123456 proves the server took the first and leaves the
 * account as the other trade tests log in to it.
 */
package com.mr.Aser.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.mr.Aser.AppHost;
import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.activity.rank.TradeScreens;
import com.mr.Aser.app.AserApp;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class EditPWDDailogTest {

	/** Types into the dialog's fields and presses OK; returns what the user is told. */
	static String ok(Dialog d, int field, String text, int field2, String text2) {
		// Clears earlier toasts so the wait ends only on the toast this click causes; a field2 of
		// 0 means just one field is filled.
		ShadowToast.reset();
		((EditText) d.findViewById(field)).setText(text);
		if (field2 != 0) {
			((EditText) d.findViewById(field2)).setText(text2);
		}
		d.findViewById(R.id.bt_ok).performClick();
		// Some checks answer only after a server reply, so this waits up to 10000 for any toast.
		AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 更多 → 修改密码: the current password first, then a new one by the rules, changed on the trading server. */
	@Test
	public void tradePasswordChangesByItsRules() throws Exception {
		SimulateTraderSimpleActivity trade = TradeScreens.login(AppHost.launch(), 0, "888000002");
		// Position 2 of the more grid opens this dialog.
		TradeScreens.option(trade, 2);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(EditPWDDailog.class, d.getClass());
		assertEquals("密码有误！", ok(d, R.id.et_pwd, "654321", 0, null));
		// After a wrong password the new-password field stays hidden.
		assertEquals(View.GONE, d.findViewById(R.id.et_newpwd).getVisibility());
		((EditText) d.findViewById(R.id.et_pwd)).setText("123456");
		d.findViewById(R.id.bt_ok).performClick();
		// The right password shows the field at once, with no toast to wait for.
		assertEquals(View.VISIBLE, d.findViewById(R.id.et_newpwd).getVisibility());

		// "ab123" has 5 characters and the next one has 17, both outside 6 to 16.
		assertEquals("密码长度6~16个字符", ok(d, R.id.et_newpwd, "ab123", R.id.et_repwd, "ab123"));
		assertEquals("密码长度6~16个字符", ok(d, R.id.et_newpwd, "abcdefgh123456789", R.id.et_repwd, "abcdefgh123456789"));
		// A space, and below it Chinese characters, are refused even within the allowed length.
		assertEquals("6-16个字符，区分大小写，不允许输入空格或中文", ok(d, R.id.et_newpwd, "ab 1234", R.id.et_repwd, "ab 1234"));
		assertEquals("6-16个字符，区分大小写，不允许输入空格或中文", ok(d, R.id.et_newpwd, "密码ab1234", R.id.et_repwd, "密码ab1234"));
		// Only the case of the first letter differs, so the two entries count as different.
		assertEquals("两次输入的密码不一致！", ok(d, R.id.et_newpwd, "Ab123456", R.id.et_repwd, "ab123456"));
		assertEquals("密码修改成功！", ok(d, R.id.et_newpwd, "Ab123456", R.id.et_repwd, "Ab123456"));
		assertFalse(d.isShowing());
		AserApp app = (AserApp) trade.getApplication();
		assertEquals("Ab123456", app.getPassword());
		// The app keeps the new password in memory, while the saved Tpassword in the userT
		// preferences becomes empty.
		assertEquals("", trade.getSharedPreferences("userT", 0).getString("Tpassword", null));

		// the trading server took it: it is the old password of the next change (back to the seed's)
		TradeScreens.option(trade, 2);
		// A fresh dialog, since the first one closed on success.
		Dialog back = ShadowDialog.getLatestDialog();
		((EditText) back.findViewById(R.id.et_pwd)).setText("Ab123456");
		back.findViewById(R.id.bt_ok).performClick();
		// Restores 123456, the password TradeSteps and TradeScreens log in with.
		assertEquals("密码修改成功！", ok(back, R.id.et_newpwd, "123456", R.id.et_repwd, "123456"));
	}
}
