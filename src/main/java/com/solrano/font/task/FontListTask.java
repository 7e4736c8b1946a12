/*
 * Loads one page of the font list in the background and hands it to the GridViewAct that started
 * the task. The activity's pageCount selects the page, and the cached list is cleared first when
 * the loading dialog is shown. A null result shows a busy message.
 */
package com.solrano.font.task;

import android.app.Activity;
import android.content.Context;

import com.app.common.bll.CResult;
import com.app.common.utils.UMessage;
import com.solrano.font.GridViewAct;
import com.solrano.font.bll.FontListBll;

/**
 * 获取字体列表的异步任务
 */
public class FontListTask extends Task {
	private String url = "http://fonts.example/dirs/fontlist.aspx";
	private GridViewAct gridViewAct = null;
	private FontListBll flb = null;

	public FontListTask(Activity act, Context context, boolean isShowDialog) {
		super(act, context, isShowDialog);
		// The cast requires the starting activity to be a GridViewAct.
		gridViewAct = (GridViewAct) act;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (flb == null) {
			UMessage.show(mContext, "网络正忙，请稍后重试！");
		}else if (CResult.isSuccess(mContext, flb.mResult)) {
			// On success the parsed page is passed to the activity's downloadCallback.
			gridViewAct.downloadCallback(new Object[]{flb.mPage});
		}
	}

	@Override
	protected String doInBackground(String... params) {
		if (isShowDialog) { // 清空已有列表
			FontListBll.clear();
		}
		 flb = FontListBll.getInfo(mContext, url, gridViewAct.pageCount);
		return null;
	}
}
