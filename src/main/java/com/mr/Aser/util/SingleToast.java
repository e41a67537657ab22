package com.mr.Aser.util;

import android.content.Context;
import android.widget.Toast;

/** Shows a toast at once; a new message replaces the one on screen instead of queueing. */
public class SingleToast {

	private static Toast mToast;

	public static void makeText(Context context, String text, int duration) {
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), text, duration);
		mToast.show();
	}
}
