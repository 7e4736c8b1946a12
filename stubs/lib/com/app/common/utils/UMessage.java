// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.utils;

import android.content.Context;
import android.widget.Toast;

public class UMessage {

	public static void show(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}
}
