/*
 * Adds an optional loading dialog to BaseTask. When isShowDialog is set, execute shows a
 * LoadingDialog right after starting the task, and onPostExecute hides it after the back views are
 * shown.
 */
package com.solrano.font.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.solrano.font.view.LoadingDialog;

/**
 * 异步加载类
 */

public class Task extends BaseTask {
	protected boolean isShowDialog = false;
	/**
	 * Created on the first showDialog and reused after that. hideDialog runs only under the same
	 * isShowDialog check that creates it.
	 */
	private Dialog loadingDialog = null;

	public Task(Activity act, Context context) {
		super(act, context);
	}
	
	public Task(Activity act, Context context, boolean isShowDialog) {
		super(act, context);
		this.isShowDialog = isShowDialog;
	}
	
	@Override
	public void execute() {
		// The dialog is shown after the task is started; onPostExecute runs later on the main
		// thread, so it can still hide it.
		super.execute();
		if (isShowDialog) {
			showDialog();
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (isShowDialog) {
			hideDialog();
		}
	}
	
	/**
	 * 显示加载对话框，已创建过则复用
	 */
	protected void showDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(mContext);
		}
		loadingDialog.show();
	}
		
	protected void hideDialog() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
}
