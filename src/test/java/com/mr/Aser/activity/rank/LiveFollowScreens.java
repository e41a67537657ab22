package com.mr.Aser.activity.rank;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** What the live and follow screens show, and the user the app keeps logged in. */
final class LiveFollowScreens {
	private LiveFollowScreens() {
	}

	/** Keeps the user logged in the way the app does (LoginActivity's "user" preferences), for SplashActivity to log in. */
	static void loggedIn(String phone) {
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putString("username", phone)
				.putString("password", "123456").commit();
	}

	/** The texts of the visible text views under v. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The list row (a direct child of list) that shows text, or null. */
	static View row(ViewGroup list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}
}
