// Stand-in for the maker's ad service (com.app.ads), which is not rebuilt: it keeps the two
// switches the app sets in preferences and names no real ad account.
package com.app.ads.config;

import android.content.Context;
import android.preference.PreferenceManager;

public class AdGlobal {

	public static String getSoftId() {
		return "0";
	}

	public static void setDisplay(Context context, boolean display) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("adsDisplay", display).commit();
	}

	public static boolean isDisplay(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("adsDisplay", false);
	}

	public static void setToCheckScore(Context context, boolean check) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("adsToCheckScore", check).commit();
	}
}
