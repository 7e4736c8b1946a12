/*
 * Start screen: makes the font cache folder and runs PhoneModeTask. When that task calls
 * launchOver, it stores the detected phone model and moves on to the tab host.
 */
package com.solrano.font;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.app.common.config.BasePath;
import com.app.common.utils.UFile;
import com.app.common.utils.UPreference;
import com.solrano.font.task.PhoneModeTask;
import com.solrano.font.util.StaticData;

/**
 * 启动页：检测手机型号后进入主界面
 */
public class LaunchAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 字体缓存目录
		UFile.openOrCreatDir(BasePath.DATA_EXSTORAGE_PATH + "cache");
		new PhoneModeTask(this, this).execute();
	}

	/**
	 * 检测完成：保存机型，进入主界面
	 */
	public void launchOver() {
		// Copies the "PhoneModeNet" value into "PhoneMode", falling back to PHONE_MODE_UNKNOW when
		// "PhoneModeNet" was never written.
		UPreference.putInt(this, "PhoneMode", UPreference.getInt(this, "PhoneModeNet", StaticData.PHONE_MODE_UNKNOW));
		startActivity(new Intent(this, MyTabHostAct.class));
		// Finishing removes the start screen, so pressing back in the tab host does not return to
		// it.
		finish();
	}
}
