/*
 * Registers a phone number, resets its password through the same form reached from the forget
 * link, and checks that only the new password logs in. The second test covers the ways the form
 * refuses input. smsCode reads the code from target/server.log, which holds lines of SMS, the
 * phone and a six-digit code. submit waits for the code-sent toast before it looks for that line.
 * Both flows start from the login screen reached from the More tab.
 */
package com.mr.Aser.activity.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;

import com.mr.Aser.AppHost;
import com.mr.Aser.app.AserApp;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

	/** The code the stand-in server "sent" to phone by SMS (it prints "SMS phone code"). */
	static String smsCode(String phone) {
		// A one-element array lets the lambda pass back the code it finds.
		final String[] code = new String[1];
		AppHost.runUntil(() -> {
			try {
				Matcher m = Pattern.compile("SMS " + phone + " (\\d{6})").matcher(
						new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8));
				// Every match is scanned, so the last code logged for the phone wins when one was
				// requested more than once.
				while (m.find())
					code[0] = m.group(1);
			} catch (Exception e) {
				// A failed read of the log becomes a test failure instead of another retry.
				throw new AssertionError(e);
			}
			return code[0] != null;
		}, 10000);
		return code[0];
	}

	static void type(RegisterActivity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Asks for a code, then submits the form with it; returns the toast that answers. */
	static String submit(RegisterActivity screen, String phone, String password, String toast) {
		type(screen, R.id.edt_phone, phone);
		screen.findViewById(R.id.btn_getcode).performClick();
		assertTrue(AppHost.runUntil(() -> "验证码已经由短信形式发送，请注意查收".equals(ShadowToast.getTextOfLatestToast()), 10000));
		type(screen, R.id.edt_code, smsCode(phone));
		type(screen, R.id.edt_password, password);
		screen.findViewById(R.id.btn_regist).performClick();
		// The result is not asserted here; the caller compares the returned toast, so any other
		// message shows up in the failure.
		AppHost.runUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registerThenResetThePasswordThenLogin() {
		MainActivityGroup group = AppHost.launch();
		AserApp app = (AserApp) group.getApplication();
		LoginActivity login = LoginActivityTest.loginFromMore(LoginActivityTest.more(group));

		login.findViewById(R.id.btn_regist).performClick();
		RegisterActivity regist = (RegisterActivity) AppHost.follow(login, 5000);
		assertEquals("注册成功:)", submit(regist, "13900000011", "first1", "注册成功:)"));
		assertTrue(regist.isFinishing());

		login.findViewById(R.id.tv_forget).performClick();
		RegisterActivity reset = (RegisterActivity) AppHost.follow(login, 5000);
		assertEquals("密码重置成功", submit(reset, "13900000011", "second2", "密码重置成功"));
		assertTrue(reset.isFinishing());

		// The first password must now fail with the login error toast.
		LoginActivityTest.submit(login, "13900000011", "first1");
		assertTrue(AppHost.runUntil(() -> "登录失败请，检测用户名密码是否正确".equals(ShadowToast.getTextOfLatestToast()), 10000));
		LoginActivityTest.submit(login, "13900000011", "second2");
		assertTrue(AppHost.runUntil(() -> login.isFinishing(), 10000));
		assertEquals("13900000011", app.getUser_2().getTelephone());
	}

	@Test
	public void aBadPhoneNumberATakenOneAShortPasswordOrAWrongCodeIsRefused() {
		MainActivityGroup group = AppHost.launch();
		LoginActivity login = LoginActivityTest.loginFromMore(LoginActivityTest.more(group));
		login.findViewById(R.id.btn_regist).performClick();
		RegisterActivity regist = (RegisterActivity) AppHost.follow(login, 5000);

		// A ten-digit number fails the check on the field, shown as its error text.
		type(regist, R.id.edt_phone, "1380000001");
		regist.findViewById(R.id.btn_getcode).performClick();
		assertEquals("请输入正确的手机号码", ((EditText) regist.findViewById(R.id.edt_phone)).getError().toString());

		type(regist, R.id.edt_phone, "13800000002");
		regist.findViewById(R.id.btn_getcode).performClick();
		assertTrue(AppHost.runUntil(() -> "该手机号已经注册".equals(ShadowToast.getTextOfLatestToast()), 10000));

		// A five-character password is refused even with a valid code.
		assertEquals("不正确的手机号或类型", submit(regist, "13900000022", "12345", "不正确的手机号或类型"));
		type(regist, R.id.edt_password, "123456");
		// The valid code is replaced by 0, which must be refused and keep the screen open. The
		// expected toast ends with a space that is part of the match.
		type(regist, R.id.edt_code, "0");
		regist.findViewById(R.id.btn_regist).performClick();
		assertTrue(AppHost.runUntil(() -> "验证码不正确 ".equals(ShadowToast.getTextOfLatestToast()), 10000));
		assertFalse(regist.isFinishing());
	}
}
