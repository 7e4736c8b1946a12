/*
 * Sends the device model and build display string to the server at startup, so PhoneModeBll can
 * store the server's model id in preferences. It always calls LaunchAct.launchOver afterwards,
 * even when the request failed, and shows no loading dialog.
 */
package com.solrano.font.task;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.app.common.utils.UMessage;
import com.app.common.utils.UPreference;
import com.solrano.font.LaunchAct;
import com.solrano.font.bll.PhoneModeBll;
import com.solrano.font.util.StaticData;

import java.net.URLEncoder;

/**
 * 手机型号检测
 *
 */

public class PhoneModeTask extends Task{
	private String url = "http://fonts.example/dirs/Fontindex.aspx";
	private PhoneModeBll pmb = null;
	private LaunchAct launchAct = null;
	public PhoneModeTask(Activity act, Context context) {
		super(act, context,false);
		launchAct = (LaunchAct) act;
	}
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (pmb == null) {
			UMessage.show(mContext, "网络正忙，请稍后重试！");
		}else {
			// Reads back the stored id, falling back to PHONE_MODE_UNKNOW if no modid has been
			// stored.
			Log.v("myLog", "从网络端获取的room类型id为:"+UPreference.getInt(mContext, "PhoneModeNet", StaticData.PHONE_MODE_UNKNOW));
		}
		launchAct.launchOver();
	}
	@Override
	protected String doInBackground(String... params) {
		// Both values use the one-argument URLEncoder.encode. The string starts with & because
		// PhoneModeBll prepends its own fixed parameters.
		String p = "&pname=" + URLEncoder.encode(Build.MODEL) + "&keyword=" + URLEncoder.encode(Build.DISPLAY);
		Log.v("myLog", "params = "+p);
		pmb = PhoneModeBll.getInfo(mContext, url, p);
		return null;
	}
	
}
