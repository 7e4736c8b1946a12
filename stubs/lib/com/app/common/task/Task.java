// Stand-in for the maker's library (com.app.common), written for this app: the app's own
// com.solrano.font.task.BaseTask, made from an Activity, with a progress dialog.
package com.app.common.task;

import android.app.Activity;
import android.app.ProgressDialog;

public class Task extends com.solrano.font.task.BaseTask {
	private ProgressDialog mDialog = null;

	public Task(Activity act) {
		super(act, act);
	}

	/** when show is true, a progress dialog with this message is shown while the task runs */
	public void setDialog(boolean show, String message) {
		if (show) {
			mDialog = new ProgressDialog(mContext);
			mDialog.setMessage(message);
		}
	}

	@Override
	protected void onPreExecute() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
