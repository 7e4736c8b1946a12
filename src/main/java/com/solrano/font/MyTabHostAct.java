/*
 * Main screen that holds the online-fonts and my-fonts tabs, each running its own activity.
 * onCreate first publishes itself as StaticData.tabAct, which the child screens use for dialogs,
 * rows and list tasks, then registers the font download receiver and runs an update check. The
 * menu key opens a menu, built on first use, that checks for updates again or quits. onDestroy
 * unregisters the receiver, saves the download list and releases the typeface loader.
 */
package com.solrano.font;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.app.ads.config.AdGlobal;
import com.solrano.font.task.CheckUpdateTask;
import com.solrano.font.util.MyDownloadManager;
import com.solrano.font.util.RegisterBroadcast;
import com.solrano.font.util.StaticData;
import com.solrano.font.util.TypefaceLoader;
import com.solrano.font.view.MyMenu;

/**
 * 主界面：在线字体、我的字体两个标签
 */
public class MyTabHostAct extends TabActivity {
	private MyMenu mMenu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before addTab, since adding tabs can start the child activities that read
		// it.
		StaticData.tabAct = this;
		TabHost tabHost = getTabHost();
		// Tests look up the tabs by the tags "online" and "mine".
		tabHost.addTab(tabHost.newTabSpec("online").setIndicator("在线字体")
				.setContent(new Intent(this, GridViewAct.class)));
		tabHost.addTab(tabHost.newTabSpec("mine").setIndicator("我的字体")
				.setContent(new Intent(this, DownloadListAct.class)));

		RegisterBroadcast.registerFontDownloadBroadcast(this);
		new CheckUpdateTask(this, AdGlobal.getSoftId()).execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (mMenu == null) {
				// Built on the first press and reused after that.
				mMenu = new MyMenu(this).setKeyListener().setBackgroundColor(Color.DKGRAY)
						.addMenu("检查更新", 0, new View.OnClickListener() {
							public void onClick(View v) {
								new CheckUpdateTask(MyTabHostAct.this, AdGlobal.getSoftId(), true).execute();
							}
						}).addMenu("退出", 0, new View.OnClickListener() {
							public void onClick(View v) {
								finish();
							}
						});
			}
			mMenu.showAtLocation(getTabHost(), Gravity.BOTTOM, 0, 0);
			// Returning true consumes the key, so the default menu handling is skipped.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		RegisterBroadcast.unregisterFontDownloadBroadcast(this);
		// Saving here keeps the download list for the next launch.
		MyDownloadManager.getInstance().saveToFile();
		TypefaceLoader.destroy();
		super.onDestroy();
	}
}
