// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's default SharedPreferences. */
public class UPreference {

	public static void putInt(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}
}
