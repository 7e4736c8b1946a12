/*
 * Puts a font where the app expects its download, then calls FontReplace.replaceFont under three
 * PhoneMode values. Mode 2 builds an mtz package and toasts the failed theme copy, mode 3 starts
 * the package installer on the font file, and mode 1 toasts the root message.
 */
package com.solrano.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.app.common.config.BasePath;
import com.app.common.utils.UPreference;
import com.solrano.font.util.FontReplace;
import com.solrano.font.util.MyUtil;
import com.solrano.font.vo.FontInfoVO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import stub.Host;

/** A downloaded font replaced by each way that the preference PhoneMode picks. Never press "立即重启". */
public class ReplaceTest extends AppCase {

	/**
	 * Stores PhoneMode first, then copies the server's font to getAbsolutePath of its URL, the
	 * download folder plus md5(url, 1), which is where replaceFont is expected to find it.
	 */
	private FontInfoVO downloaded(int phoneMode) throws Exception {
		UPreference.putInt(tab, "PhoneMode", phoneMode);
		FontInfoVO fiVo = new FontInfoVO();
		fiVo.setFontId(7);
		fiVo.setFontName("DejaVuSans");
		fiVo.setFontUrlL("http://fonts.example/files/DejaVuSans.ttf");
		File local = new File(MyUtil.getAbsolutePath(fiVo.getFontUrlL()));
		local.getParentFile().mkdirs();
		Files.copy(new File(server.dir, "DejaVuSans.ttf").toPath(), local.toPath());
		return fiVo;
	}

	/**
	 * Robolectric's native graphics draw real pixels, so the preview images that go into the
	 * package can be made.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void miuiBuildsAnMtzAndReportsTheFailedCopy() throws Exception {
		FontInfoVO fiVo = downloaded(2);
		new FontReplace().replaceFont(tab, fiVo);
		String failed = "字体包复制失败，请确认您的SD卡中包含/miui/theme文件目录";
		Host.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
		// A TreeSet sorts the entry names, so the check below does not depend on their order in
		// the zip.
		TreeSet<String> names = new TreeSet<String>();
		// The package is named md5(url, 1) plus .mtz inside the download folder, and it stays
		// there after the copy fails.
		try (ZipFile mtz = new ZipFile(BasePath.DATA_EXSTORAGE_DOWN + MyUtil.md5(fiVo.getFontUrlL(), 1) + ".mtz")) {
			for (Enumeration<? extends ZipEntry> e = mtz.entries(); e.hasMoreElements();) {
				names.add(e.nextElement().getName());
			}
		}
		// The one font goes into the package twice, under both system font names.
		assertEquals("[description.xml, fonts/Arial.ttf, fonts/DroidSansFallback.ttf, preview/preview_fonts_0.jpg, "
				+ "preview/preview_fonts_small_0.jpg]", names.toString());
		assertTrue(!new File(BasePath.DATA_EXSTORAGE_DOWN + "temp").exists());
	}

	@Test
	public void fontPackageStartsTheInstaller() throws Exception {
		FontInfoVO fiVo = downloaded(3);
		new FontReplace().replaceFont(tab, fiVo);
		// This is read at once, without waitFor, because under mode 3 the installer starts before
		// replaceFont returns.
		Intent install = shadowOf(tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(MyUtil.getAbsolutePath(fiVo.getFontUrlL()), install.getData().getPath());
		// The dialog quotes the font's name in Chinese quotation marks.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("“DejaVuSans”"));
	}

	@Test
	public void rootCopyWithoutRootGivesTheRootMessage() throws Exception {
		FontInfoVO fiVo = downloaded(1);
		new FontReplace().replaceFont(tab, fiVo);
		// The null check comes first because no toast may have shown yet.
		Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().contains("请确认手机是否已root"));
	}
}
