/*
 * Answers questions about the device's network by asking ConnectivityManager for either the active
 * network or the mobile network and testing one NetworkInfo flag. A missing service or network
 * turns into false.
 */
package com.mr.Aser.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks through ConnectivityManager; each answers false when the service or the
 * network is missing.
 */
public class HttpUtils {

	private static NetworkInfo getActive(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getSystemService may give null here, so null is passed on, and each public check reads
		// it as false.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	private static NetworkInfo getMobile(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	}

	public static boolean isWifiDataEnable(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI
				&& info.isConnected();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getActive(context);
		return info != null && info.isConnected();
	}

	public static boolean isNetworkRoaming(Context context) {
		NetworkInfo info = getMobile(context);
		// Reads the mobile network rather than the active one, so roaming is reported even while
		// wifi carries the traffic.
		return info != null && info.isRoaming();
	}

	public static boolean isMobileDataEnable(Context context) {
		NetworkInfo info = getMobile(context);
		return info != null && info.isConnectedOrConnecting();
	}
}
