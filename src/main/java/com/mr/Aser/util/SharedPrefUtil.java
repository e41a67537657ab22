/*
 * Wraps one private preferences file: gets read committed values, while puts gather in a single
 * editor made at construction and reach the file only on commit().
 */
package com.mr.Aser.util;

import android.content.Context;
import android.content.SharedPreferences;

/** One preferences file; puts go to a held editor and are saved by commit(). */
public class SharedPrefUtil {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharedPrefUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// So a get before commit() still returns the old value.
		editor = sp.edit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public void putInt(String key, int value) {
		editor.putInt(key, value);
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
	}

	public void commit() {
		// Writes synchronously; the editor stays usable for further puts.
		editor.commit();
	}
}
