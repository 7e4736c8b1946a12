// Stand-in for the maker's library (com.app.common), written for this app: only what the app calls.
package com.app.common.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A dialog with a title, a message, OK and Cancel. */
public class CustomDialog {
	private AlertDialog.Builder mBuilder;

	public CustomDialog(Activity act) {
		mBuilder = new AlertDialog.Builder(act);
	}

	public CustomDialog setCustomTitle(String title) {
		mBuilder.setTitle(title);
		return this;
	}

	public CustomDialog setCustomMsg(String msg) {
		mBuilder.setMessage(msg);
		return this;
	}

	public CustomDialog setOnOKClickListener(CustomDialogCallback callback) {
		mBuilder.setPositiveButton("确定", listener(callback));
		return this;
	}

	public CustomDialog setOnCancelClickListener(CustomDialogCallback callback) {
		mBuilder.setNegativeButton("取消", listener(callback));
		return this;
	}

	private static DialogInterface.OnClickListener listener(final CustomDialogCallback callback) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				callback.call(new String[0]);
			}
		};
	}

	public void show() {
		mBuilder.show();
	}

	public interface CustomDialogCallback {
		void call(String[] textInputed);
	}
}
