// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.bll;

import android.content.Context;

import com.app.common.utils.UMessage;

import java.io.Serializable;

/** Outcome of a request: an error and its message. */
public class CResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean mIsError = false;
	public String mErrorMsg = null;

	/** toasts the message and returns false on an error */
	public static boolean isSuccess(Context context, CResult result) {
		if (result.mIsError) {
			UMessage.show(context, result.mErrorMsg);
			return false;
		}
		return true;
	}
}
