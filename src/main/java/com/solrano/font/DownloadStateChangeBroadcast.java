/*
 * Relays download state broadcasts to one FontDetailAct and redraws its button only when the
 * broadcast's "fiVo" extra equals the font that screen shows.
 */
package com.solrano.font;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 下载状态改变时刷新字体详情的按钮
 */
public class DownloadStateChangeBroadcast extends BroadcastReceiver {
	private FontDetailAct mAct = null;

	public DownloadStateChangeBroadcast(FontDetailAct act) {
		mAct = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// DOWNLOADING, DOWNLOAD_FINISH, DOWNLOAD_STOP, default
		if (mAct.fiVo.equals(intent.getSerializableExtra("fiVo"))) {
			mAct.setButton();
		}
	}
}
