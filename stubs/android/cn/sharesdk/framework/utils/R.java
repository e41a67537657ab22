// Stand-in for ShareSDK's utils.R helper: gives the app's cache directory for shared files.
package cn.sharesdk.framework.utils;

import java.io.File;

import android.content.Context;

public class R {

	/** The app's cache directory, or its sub directory when one is named; created when missing. */
	public static String getCachePath(Context context, String sub) {
		File dir = sub == null ? context.getCacheDir() : new File(context.getCacheDir(), sub);
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
