/*
 * Base AsyncTask whose own background step does nothing and returns null, so subclasses override
 * doInBackground. When a run finishes, onPostExecute makes every view registered through
 * addBackView visible and redraws it. execute() starts the task with a single empty-string
 * argument.
 */
package com.solrano.font.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 异步加载类
 */

public class BaseTask extends AsyncTask<String, Integer, String> {
	protected Activity mAct = null;
	protected Context mContext = null;
	private List<View> backViewList = new ArrayList<View>();
	public BaseTask(Activity act, Context context) {
		this.mAct = act;
		this.mContext = context;
	}
	
	public void execute() {
		try {
			// Exceptions from starting the task are printed, not thrown; AsyncTask throws
			// IllegalStateException when an instance is executed a second time.
			super.execute( "" );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 添加view，任务执行完成（onPostExecute）后这些view会被设为可见并重绘
	 */
	public BaseTask addBackView(View view) {
		backViewList.add(view);
		return this;
	}
	
	private void showBackView() {
		for (View view : backViewList) {
			view.setVisibility(View.VISIBLE);
			view.invalidate();
		}
	}
		
	@Override
	protected String doInBackground(String... params) {
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// AsyncTask calls onPostExecute on the main thread, so the views can be changed here.
		showBackView();
	}
	
}
