/*
 * A single shared receiver that, on the "downloadFinish" action, opens the prompt asking whether
 * to replace the font carried in the "fiVo" extra.
 */
package com.solrano.font;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrano.font.util.FontReplace;
import com.solrano.font.vo.FontInfoVO;

/**
 * 字体下载完成的广播：询问是否替换字体
 */
public class MyBroadcast extends BroadcastReceiver {
	private static MyBroadcast myBroadcast = null;
	private Context mContext = null;

	public static MyBroadcast getInstance(Context context) {
		if (myBroadcast == null) {
			myBroadcast = new MyBroadcast();
		}
		// Each call swaps in the latest context, and onReceive shows the prompt on this stored
		// context, not on the context it is passed.
		myBroadcast.mContext = context;
		return myBroadcast;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("downloadFinish".equals(intent.getAction())) {
			new FontReplace().alertWindow(mContext, (FontInfoVO) intent.getSerializableExtra("fiVo"));
		}
	}
}
