package com.solrano.font;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.common.config.BasePath;
import com.app.common.utils.UFile;
import com.solrano.font.bll.FontListBll;
import com.solrano.font.util.FontOperation;
import com.solrano.font.util.MyDownloadManager;
import com.solrano.font.util.TypefaceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import stub.FontServer;
import stub.Host;

/** The stand-in server, a clean app folder and the tab host that every screen's dialogs use. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	protected FontServer server;
	protected ActivityController<MyTabHostAct> tabController;
	protected MyTabHostAct tab;

	@Before
	public void startApp() throws Exception {
		if (System.getProperty("fonts") == null) { // 18 fonts, 3 pages: DejaVu's core fonts under three names each
			File dir = new File("target/test-fonts");
			dir.mkdirs();
			for (String name : new String[] { "DejaVuSans", "DejaVuSans-Bold", "DejaVuSansMono", "DejaVuSansMono-Bold",
					"DejaVuSerif", "DejaVuSerif-Bold" }) {
				for (String prefix : new String[] { "", "Copy1-", "Copy2-" }) {
					Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu", name + ".ttf"),
							new File(dir, prefix + name + ".ttf").toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
			System.setProperty("fonts", dir.getPath());
		}
		server = Host.server();
		server.update.setProperty("version", "1"); // no update unless a test offers one
		server.throttle = 0;
		server.ignoreRange = false;
		// font fetches that an earlier test's screens started would answer into this one
		Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(TypefaceLoader.class.getName())));
		MyDownloadManager.getInstance().saveToFile();
		FontOperation.deleteFile(new File(BasePath.DATA_EXSTORAGE_PATH));
		UFile.openOrCreatDir(BasePath.DATA_EXSTORAGE_PATH + "cache"); // as LaunchAct does
		FontListBll.clear();
		tabController = Robolectric.buildActivity(MyTabHostAct.class).setup();
		tab = tabController.get();
	}

	@After
	public void stopApp() {
		tabController.destroy();
	}

	/** clicks the control that shows this text, or the clickable view around it */
	protected static void click(View root, String text) {
		View v = find(root, text);
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	protected static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
