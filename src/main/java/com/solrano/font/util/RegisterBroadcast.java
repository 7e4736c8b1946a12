/*
 * Registers and unregisters two broadcast receivers, keeping each in a static field so the
 * matching unregister call can reach it. Each register call must come before its unregister and
 * use the same context or activity.
 */
package com.solrano.font.util;

import android.content.Context;
import android.content.IntentFilter;

import com.solrano.font.DownloadStateChangeBroadcast;
import com.solrano.font.FontDetailAct;
import com.solrano.font.MyBroadcast;

public class RegisterBroadcast {

	private static MyBroadcast myBroadcast;
	private static DownloadStateChangeBroadcast mDownloadStateChangeBroadcast = null;

	/**
	 * 注册下载广播
	 * 
	 * @param context
	 */
	public static void registerFontDownloadBroadcast(Context context) {
		// 注册广播
		myBroadcast = MyBroadcast.getInstance(context);
		// The font receiver listens only for the "downloadFinish" action.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("downloadFinish");
		context.registerReceiver(myBroadcast, intentFilter);
	}

	/**
	 * 取消注册广播
	 * 
	 * @param context
	 */
	public static void unregisterFontDownloadBroadcast(Context context) {
		// Unregistering a receiver that is not registered throws. The exception is printed and
		// ignored.
		try {
			context.unregisterReceiver(myBroadcast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册下載狀態改變的廣播
	 * 
	 * @param act
	 */
	public static void registerDownloadStateChangeBroadcast(FontDetailAct act) {
		// Each call stores a new receiver in the field, so unregister reaches only the most recent
		// one.
		mDownloadStateChangeBroadcast = new DownloadStateChangeBroadcast(act);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DOWNLOADING");
		intentFilter.addAction("DOWNLOAD_FINISH");
		intentFilter.addAction("DOWNLOAD_STOP");
		intentFilter.addAction("default");
		act.registerReceiver(mDownloadStateChangeBroadcast, intentFilter);
	}

	/**
	 * 解注冊下载状态的广播
	 * 
	 * @param act
	 */
	public static void unregisterDownloadStateChangeBroadcast(FontDetailAct act) {
		try {
			act.unregisterReceiver(mDownloadStateChangeBroadcast);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
