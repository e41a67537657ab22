/*
 * Opens feedback from the More screen of the logged-in user 13800000002. It checks that blank text
 * sends nothing and that real text finishes the screen with a success toast. It then reads
 * target/server.log to confirm that exactly one advice request for userId 2 reached the server.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;

import com.mr.Aser.AppHost;
import com.mr.lushangsuo.activity.MoreActivity;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class AdviceOursActivityTest {

	/**
	 * Reads the whole log as UTF-8 so the Chinese content compares correctly. It throws if the
	 * file does not exist.
	 */
	static String serverLog() throws Exception {
		return new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
	}

	@Test
	public void feedbackFromMoreIsStoredAndAnEmptyOneIsNotSent() throws Exception {
		MoreActivity more = LoginActivityTest.more(EditUserInfoActivityTest.launchLoggedIn("13800000002"));
		more.findViewById(R.id.rel_backmessage).performClick();
		AdviceOursActivity advice = (AdviceOursActivity) AppHost.follow(more, 5000);
		EditText text = (EditText) advice.findViewById(R.id.et_advice);

		text.setText("  ");
		advice.findViewById(R.id.btn_advice).performClick();
		// Whitespace-only text counts as empty. The loading overlay stays GONE, which shows that
		// no request was started.
		assertEquals(View.GONE, advice.findViewById(R.id.rel_loading).getVisibility());

		text.setText("希望增加夜盘提醒");
		advice.findViewById(R.id.btn_advice).performClick();
		assertTrue(AppHost.runUntil(() -> advice.isFinishing(), 10000));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// only the second press reached the server
		assertEquals(1, serverLog().split("advice \\{userId=2, ", -1).length - 1);
		assertTrue(serverLog().contains("advice {userId=2, content=希望增加夜盘提醒,"));
	}
}
