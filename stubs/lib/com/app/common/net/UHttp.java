// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UHttp {
	public boolean mHaveNet = false;
	private NetworkInfo mInfo;
	private boolean mError;
	private String mErrorMsg;

	public void checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		mInfo = cm.getActiveNetworkInfo();
		mHaveNet = mInfo != null && mInfo.isConnected();
	}

	/** true only on a mobile network whose APN is cmwap */
	public boolean isCmwapType() {
		return mInfo != null && mInfo.getType() == ConnectivityManager.TYPE_MOBILE
				&& "cmwap".equalsIgnoreCase(mInfo.getExtraInfo());
	}

	public void setError(boolean error) {
		mError = error;
	}

	public void setErrorMsg(String msg) {
		mErrorMsg = msg;
	}
}
