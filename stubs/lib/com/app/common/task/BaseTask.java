// Stand-in for the maker's library (com.app.common), written for this app: the app's own
// com.solrano.font.task.BaseTask, made from an Activity alone.
package com.app.common.task;

import android.app.Activity;

public class BaseTask extends com.solrano.font.task.BaseTask {

	public BaseTask(Activity act) {
		super(act, act);
	}
}
