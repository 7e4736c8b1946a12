/*
 * Loads this app's ad settings and then, if display is switched on, shows the app's own ad row in
 * the given container. The background step stores the score-check and display flags in AdGlobal,
 * and the post step reads the display flag back from there.
 */
package com.solrano.font.task;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.ads.bll.BllInit;
import com.app.ads.config.AdGlobal;
import com.solrano.font.bll.AdsHandle;

/**
 * 获取广告配置并加载广告的异步任务
 */

public class GetAdsTask extends com.app.common.task.BaseTask{

	//广告配置是否已获取,默认否
	private boolean isAdsConfigGot = false;
	private ViewGroup adsView = null;
	private Activity mAct = null;
	private View.OnClickListener onCloseAdsListener = null;
	
	public GetAdsTask(Activity act, ViewGroup view, View.OnClickListener onCloseAdsListener) {
		super(act);
		adsView = view;
		mAct = act;
		
		this.onCloseAdsListener = onCloseAdsListener;
	}
	
	public GetAdsTask(Activity act, ViewGroup view) {
		this(act,view,null);
	}
	
	@Override
	protected String doInBackground(String... params) {
		if (!isAdsConfigGot) {
			BllInit bll = new BllInit();
			bll.getInitInfo(mContext, AdGlobal.getSoftId());
			AdGlobal.setToCheckScore(mContext, bll.isToCheckScore());
			AdGlobal.setDisplay(mContext, bll.isDisplay());
			isAdsConfigGot = true;
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A null container or a display flag of false leaves the view untouched;
		// onCloseAdsListener may be null.
		if (AdGlobal.isDisplay(mAct) && (adsView != null) ) {
			AdsHandle.loadIndexMyselfAds(mAct,adsView,onCloseAdsListener);
		}
	}
}
