// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.utils;

import android.util.Log;

public class ULog {

	public static void e(String msg) {
		Log.e("myLog", msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e("myLog", msg, tr);
	}
}
