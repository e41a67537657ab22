/*
 * Reads and writes five int settings in the default SharedPreferences through static methods, so
 * callers never need an instance. The preferences object and a single shared Editor are fetched
 * lazily from the first Context passed in and kept in static fields. Every setter commits at once.
 * Getters fall back to fixed defaults when a key was never written.
 */
package com.mr.Aser.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mr.lushangsuo.activity.R;

public class PreferenceHelper {

	/**
	 * Cached on first use; later calls ignore the Context they are given.
	 */
	private static SharedPreferences mdPreferences = null;
	private static SharedPreferences.Editor mEditor = null;

	public PreferenceHelper(Context context) {
	}

	/**
	 * All setters reuse this one Editor, so edits from different setters go through the same
	 * object.
	 */
	private static SharedPreferences.Editor getEditor(Context context) {
		if (mEditor == null) {
			mEditor = PreferenceManager.getDefaultSharedPreferences(context)
					.edit();
		}
		return mEditor;
	}

	private static SharedPreferences getSharedPreferences(Context context) {
		if (mdPreferences == null) {
			mdPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		}
		return mdPreferences;
	}

	/**
	 * Falls back to the night style resource when no theme was stored.
	 */
	public static int getTheme(Context context) {
		return getSharedPreferences(context).getInt(KEY_THEME,
				R.style.AppTheme_Night);
	}

	public static int getChackId(Context context) {
		return getSharedPreferences(context).getInt(KEY_CHECK_ID, -1);
	}

	public static int getNowOurAdviceChackId(Context context) {
		return getSharedPreferences(context).getInt(KEY_NOWADVICECHECK_ID, R.id.radio_btn0);
	}
	
	public static int getNowNewsChackId(Context context) {
		return getSharedPreferences(context).getInt(KEY_NOWNEWSCHECK_ID, R.id.radio_btn0);
	}
	
	public static int getNowTheme(Context context) {
		return getSharedPreferences(context).getInt(KEY_NOWTHEME, 1);
	}

	/**
	 * Stores the style resource and the check id under two keys, committing after each put rather
	 * than once.
	 */
	public static void setTheme(Context context, int resId, int checkId) {
		getEditor(context).putInt(KEY_THEME, resId).commit();
		getEditor(context).putInt(KEY_CHECK_ID, checkId).commit();
	}
	
	public static void setNowOurAdviceChackId(Context context, int checkId) {
		getEditor(context).putInt(KEY_NOWADVICECHECK_ID, checkId).commit();
	}
	
	public static void setNowNewsChackId(Context context, int checkId) {
		getEditor(context).putInt(KEY_NOWNEWSCHECK_ID, checkId).commit();
	}

	public static void setNowTheme(Context context, int theme) {
		getEditor(context).putInt(KEY_NOWTHEME, theme).commit();
	}

	public static final String KEY_THEME = "theme";
	public static final String KEY_CHECK_ID = "check_id";
	public static final String KEY_NOWADVICECHECK_ID = "now_check_id";
	public static final String KEY_NOWNEWSCHECK_ID = "now_news_check_id";
	public static final String KEY_NOWTHEME = "now_theme";
}
