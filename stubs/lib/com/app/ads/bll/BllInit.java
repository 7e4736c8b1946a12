// Stand-in for the maker's ad service (com.app.ads), which is not rebuilt: it asks no one and
// lets the app show its own banner (AdsHandle).
package com.app.ads.bll;

import android.content.Context;

public class BllInit {

	public void getInitInfo(Context context, String softId) {
	}

	public boolean isDisplay() {
		return true;
	}

	public boolean isToCheckScore() {
		return false;
	}
}
