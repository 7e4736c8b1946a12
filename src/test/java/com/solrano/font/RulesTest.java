/*
 * Calls the app's helpers directly, without the screens. It covers FileSeed's state flags and
 * codings, FontInfoVO equality, MyUtil's hashes, sizes and paths, DownloadInfoShower's row texts
 * for each state, TypefaceLoader's local, cached and network loads, and FontOperation's copy and
 * delete.
 */
package com.solrano.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;

import com.app.common.config.BasePath;
import com.solrano.font.util.FontOperation;
import com.solrano.font.util.MyUtil;
import com.solrano.font.util.TypefaceLoader;
import com.solrano.font.view.DownloadInfoShower;
import com.solrano.font.vo.FileSeed;
import com.solrano.font.vo.FontInfoVO;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stub.Host;

/** The rules that the jobs rest on. */
public class RulesTest extends AppCase {

	@Test
	public void fileSeedStatesAndCodings() {
		List<Integer> heard = new ArrayList<Integer>();
		// The listener hears the starting state at once, so heard is [2] before any setState.
		FileSeed seed = new FileSeed("http://h/a.ttf", "a", FileSeed.DOWNLOADING, heard::add);
		assertEquals("[2]", heard.toString());
		// States are single bits and isState takes a mask: DOWNLOADING (2) matches 2|4 but not
		// UNKNOW (1).
		assertTrue(seed.isState(FileSeed.DOWNLOADING | FileSeed.DOWNLOAD_WAITING));
		assertFalse(seed.isState(FileSeed.UNKNOW));
		seed.setState(FileSeed.DOWNLOAD_STOP);
		seed.setState(FileSeed.DOWNLOAD_ERROR);
		seed.setState(FileSeed.DOWNLOAD_FINISH);
		assertEquals(2, seed.getCoding()); // stop and error each start a new coding, so a running task ends
		// Each setState reports its new state to the listener: STOP 16, ERROR 32, FINISH 8.
		assertEquals("[2, 16, 32, 8]", heard.toString());
		// A FINISH state alone does not make isLoadFinish true; no sizes were set on this seed.
		assertFalse(seed.isLoadFinish());
		// reset goes back to UNKNOW with coding 0 but tells the listener nothing, so heard keeps
		// four entries.
		seed.reset();
		assertEquals(FileSeed.UNKNOW, seed.getState());
		assertEquals(0, seed.getCoding());
		assertEquals(4, heard.size());
	}

	@Test
	public void fontInfoEqualsByIdAndFileUrl() {
		FontInfoVO a = new FontInfoVO();
		FontInfoVO b = new FontInfoVO();
		// Equality looks only at fontId and fontUrlL. Two fresh objects are equal, the download
		// state is ignored, and a String never equals one even when it matches the URL.
		assertTrue(a.equals(b));
		b.setFontUrlL("http://h/a.ttf");
		assertFalse(a.equals(b));
		a.setFontUrlL("http://h/a.ttf");
		a.setDownloadState(8);
		assertTrue(a.equals(b));
		b.setFontId(1);
		assertFalse(a.equals(b));
		assertFalse(a.equals("http://h/a.ttf"));
	}

	@Test
	public void md5SizesAndSuffixes() {
		// Mode 0 gives the full 32 hex digits; mode 1 gives the 16 from index 8, here
		// "3cd24fb0d6963f7d".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MyUtil.md5("abc", 0));
		assertEquals("3cd24fb0d6963f7d", MyUtil.md5("abc", 1));
		// Bytes stay whole below 1024. KB are rounded to a whole number (1536 is 1.5 KB, shown as
		// 2KB), while MB keep one decimal (1572864 is 1.5 MB).
		assertEquals("1023B", MyUtil.convertToSize(1023));
		assertEquals("2KB", MyUtil.convertToSize(1536));
		assertEquals("1.5MB", MyUtil.convertToSize(1572864));
		// The suffix starts at the last dot and keeps it; with no dot or a null name it is empty.
		assertEquals(".ttf", MyUtil.getSuffix("a.b/c.ttf"));
		assertEquals("", MyUtil.getSuffix("abc"));
		assertEquals("", MyUtil.getSuffix(null));
		// The local path is the download folder plus md5(url, 1), with no suffix kept.
		assertEquals(BasePath.DATA_EXSTORAGE_DOWN + "3cd24fb0d6963f7d", MyUtil.getAbsolutePath("abc"));
	}

	@Test
	public void downloadRowTextsByState() {
		DownloadInfoShower row = new DownloadInfoShower(tab);
		FontInfoVO fiVo = new FontInfoVO();
		fiVo.setFontSize("2MB");
		FileSeed seed = new FileSeed("http://h/a.ttf", "a");
		seed.setFileSize(2 * 1024 * 1024);
		seed.setLoadedSize(512 * 1024);
		// Each row holds a state, its button text, and a text that must appear in one of the two
		// info fields; while downloading, that text is loaded size over total size.
		String[][] expected = { { "2", " 暂 停 ", "512KB/2MB" }, { "16", " 继 续 ", "下载暂停   " },
				{ "32", " 下 载 ", "下载出错   " }, { "4", " 下 载 ", "等待中...   " }, { "1", " 删 除 ", "未知状态" } };
		for (String[] e : expected) {
			seed.setState(Integer.parseInt(e[0]));
			row.update(seed, fiVo);
			assertEquals(e[1], row.mButton.getText().toString());
			// The two info fields are joined with a bar, so the expected text may sit in either.
			assertTrue(e[2], (row.mInfo1.getText() + "|" + row.mInfo2.getText()).contains(e[2]));
			assertEquals("a.ttf", row.mTitle.getText().toString());
		}
		// 512 equals the loaded 512 * 1024 bytes over 1024, and it is still shown after the later
		// states.
		assertEquals(512, row.mProgressBar.getProgress());
		seed.setState(8);
		row.update(seed, fiVo);
		assertEquals(" 打 开 ", row.mButton.getText().toString());
		// Once finished, the row shows the FontInfoVO's size string, and the bar is hidden.
		assertEquals("2MB", row.mInfo1.getText().toString());
		assertEquals(View.GONE, row.mProgressBar.getVisibility());
	}

	@Test
	public void typefacesFromLocalFilesAndTheCache() throws Exception {
		TypefaceLoader loader = TypefaceLoader.getInstance();
		File font = new File(server.dir, "DejaVuSans.ttf");
		// Loading the same path twice gives the same Typeface object. A missing file, a name
		// without the .ttf suffix, or an empty path gives null.
		Typeface local = loader.loadTypeface(font.getPath(), null);
		assertNotNull(local);
		assertSame(local, loader.loadTypeface(font.getPath(), null));
		assertNull(loader.loadTypeface(server.dir.getPath() + "/none.ttf", null));
		assertNull(loader.loadTypeface(font.getPath() + ".txt", null));
		assertNull(loader.loadTypeface("", null));

		String url = "http://fonts.example/files/DejaVuSans.ttf";
		// A file named md5(url, 1) under the cache folder makes the URL load at once without
		// asking the server.
		File cached = new File(BasePath.DATA_EXSTORAGE_PATH + "cache", MyUtil.md5(url, 1));
		Files.copy(font.toPath(), cached.toPath());
		assertNotNull(loader.loadTypeface(url, null));
		assertNull(loader.loadTypeface("http://fonts.example/files/none.ttf", null)); // 404 Not Found
	}

	@Test
	public void networkTypefaceIsCachedOnlyWhenWhole() throws Exception {
		String url = "http://fonts.example/files/DejaVuSansMono.ttf";
		File cached = new File(BasePath.DATA_EXSTORAGE_PATH + "cache", MyUtil.md5(url, 1));
		File part = new File(cached.getPath() + ".tmp");
		// 50 ms after each 8 KB keeps the download running long enough to be caught halfway.
		server.throttle = 50;
		// An array, so that the callback lambda can store the typeface it is handed.
		Typeface[] loaded = { null };
		// An uncached URL gives null at first; the typeface comes later through the callback.
		assertNull(TypefaceLoader.getInstance().loadTypeface(url, tf -> loaded[0] = tf));
		Host.waitFor(() -> part.exists() || cached.exists());
		assertFalse(cached.exists()); // a half-written font is never found under the cache path
		long start = System.currentTimeMillis();
		assertNull(TypefaceLoader.getInstance().loadTypeface("http://fonts.example/files/none.ttf", null));
		assertTrue(System.currentTimeMillis() - start < 1000); // the link check waits for the busy server off this thread
		Host.waitFor(() -> loaded[0]);
		// Once the callback has fired, the cache file holds the whole font and the .tmp part is
		// gone.
		assertArrayEquals(Files.readAllBytes(new File(server.dir, "DejaVuSansMono.ttf").toPath()),
				Files.readAllBytes(cached.toPath()));
		assertFalse(part.exists());
	}

	@Test
	public void copyAndDeleteFiles() throws Exception {
		File dir = new File(BasePath.DATA_EXSTORAGE_PATH, "t/u");
		dir.mkdirs();
		File from = new File(dir, "a.ttf");
		Files.write(from.toPath(), new byte[3000]);
		File to = new File(BasePath.DATA_EXSTORAGE_PATH, "b.ttf");
		Files.write(to.toPath(), new byte[5]);
		// false keeps the source; the 5-byte target is overwritten with all 3000 bytes.
		assertTrue(FontOperation.copyFile(from.getPath(), to.getPath(), false));
		assertArrayEquals(new byte[3000], Files.readAllBytes(to.toPath()));
		// true moves the file, so the source is gone afterwards.
		assertTrue(FontOperation.copyFile(to.getPath(), from.getPath(), true));
		assertFalse(to.exists());
		// A missing source or an empty path gives false.
		assertFalse(FontOperation.copyFile(to.getPath(), from.getPath(), false));
		assertFalse(FontOperation.copyFile("", from.getPath(), false));
		// Deleting t removes the whole tree, t/u and its file included. A null file gives false.
		assertTrue(FontOperation.deleteFile(new File(BasePath.DATA_EXSTORAGE_PATH, "t")));
		assertFalse(dir.getParentFile().exists());
		assertFalse(FontOperation.deleteFile(null));
	}
}
