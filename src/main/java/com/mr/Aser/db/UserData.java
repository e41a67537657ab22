/*
 * Saves the login username and password in the private "user" preferences file and reads them
 * back; either getter returns null when nothing has been saved.
 */
package com.mr.Aser.db;

import android.content.Context;
import android.content.SharedPreferences;

public class UserData {


	public static void setLoginData(Context con,String username,String password) {
		SharedPreferences sp = con.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Two separate edits, each written to disk by commit before the next one starts.
		sp.edit().putString("username", username).commit();
		sp.edit().putString("password", password).commit();

	}
	public static String getUsername(Context con) {
		 String username=null;
		SharedPreferences sp = con.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// The default is null, so callers must handle a missing username.
		return sp.getString("username", username);

	}
	public static String getPassword(Context con) {
		 String password=null;
		SharedPreferences sp = con.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		return sp.getString("password", password);
	}
	

}
