/*
 * Opens the tab activity's menu with the menu key and checks the popup. The exit entry finishes
 * the activity. The update entry either downloads the newer version that the server's update
 * properties offer and starts the package installer on it, or toasts that the app is current.
 */
package com.solrano.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.app.common.config.BasePath;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stub.Host;

public class MenuUpdateTest extends AppCase {

	/**
	 * Sends the key straight to onKeyDown and takes the newest popup Robolectric recorded, so a
	 * test must call it before reading any menu.
	 */
	private PopupWindow menu() {
		tab.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu;
	}

	@Test
	public void menuShowsBothEntriesAndExitFinishes() {
		PopupWindow menu = menu();
		// texts ends every line with a newline, so the last entry carries one too.
		assertEquals("检查更新\n退出\n", Host.texts(menu.getContentView()));
		click(menu.getContentView(), "退出");
		assertTrue(tab.isFinishing());
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// The server offers an update only when this version is above the vcode the app sends.
		server.update.setProperty("version", "2");
		click(menu().getContentView(), "检查更新");
		Dialog dialog = Host.waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && Host.texts(d.getWindow().getDecorView()).contains("升级提示") ? d : null;
		});
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("1.1 修正了一些问题"));
		click(dialog.getWindow().getDecorView(), "确定");
		// The download runs off the main thread, so the looper is run until the install intent
		// appears.
		Intent install = Host.waitFor(() -> shadowOf(tab).getNextStartedActivity());
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getPath().startsWith(BasePath.DATA_EXSTORAGE_DOWN));
		// The bytes must match the served font exactly, so a cut-off download fails here.
		assertArrayEquals(Files.readAllBytes(new File(server.dir, "DejaVuSans.ttf").toPath()), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void noNewerVersionIsToasted() throws Exception {
		click(menu().getContentView(), "检查更新");
		Host.waitFor(() -> "己是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}
}
