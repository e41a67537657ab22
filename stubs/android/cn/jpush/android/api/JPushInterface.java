// Stand-in for JPush's JPushInterface: no push service, nothing is sent anywhere; alias, tags and the on/off state stay in this process.
package cn.jpush.android.api;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;

public class JPushInterface {

	private static boolean stopped;
	private static String alias;
	private static Set<String> tags;

	public static void init(Context context) {
	}

	/** As in JPush, each call replaces the previous values and null leaves a value unchanged. */
	public static synchronized void setAliasAndTags(Context context, String alias, Set<String> tags) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = new HashSet<String>(tags);
		}
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}
}
