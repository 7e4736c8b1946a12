// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.utils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ViewHelper {

	public static LinearLayout.LayoutParams getLLParam(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}

	public static LinearLayout.LayoutParams getLLParam(int width, int height, float weight) {
		return new LinearLayout.LayoutParams(width, height, weight);
	}

	public static FrameLayout.LayoutParams getFLParam(int width, int height) {
		return new FrameLayout.LayoutParams(width, height);
	}

	public static RelativeLayout.LayoutParams getRLParam(int width, int height) {
		return new RelativeLayout.LayoutParams(width, height);
	}

	/** id of the drawable with this name, 0 when there is none */
	public static int getResourceId(Context context, String name) {
		return getResourceId(context, name, "drawable");
	}

	public static int getResourceId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/** dp in pixels */
	public static float getDimension(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
}
