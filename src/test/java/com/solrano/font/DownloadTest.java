/*
 * Tests downloads against the font server: resuming a partial file from its length, handling a
 * server that ignores the range, pausing, resuming and deleting from the my-fonts list, and
 * reloading a saved list. The helpers build a font record whose three URLs all point at one server
 * file, read that file's bytes, and write a partial local copy at the path the app downloads to.
 */
package com.solrano.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.solrano.font.util.MyDownloadManager;
import com.solrano.font.util.MyUtil;
import com.solrano.font.view.DownloadInfoShower;
import com.solrano.font.vo.FileSeed;
import com.solrano.font.vo.FontInfoVO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import stub.Host;

public class DownloadTest extends AppCase {

	/**
	 * All three URLs are the same, so whichever size the app fetches maps to one file, and the
	 * size label uses that file's real length.
	 */
	private FontInfoVO font(int id, String file) {
		FontInfoVO fiVo = new FontInfoVO();
		String url = "http://fonts.example/files/" + file;
		fiVo.setFontId(id);
		fiVo.setFontName(file.replace(".ttf", ""));
		fiVo.setFontSize(MyUtil.convertToSize(new File(server.dir, file).length()));
		fiVo.setFontUrlS(url);
		fiVo.setFontUrlM(url);
		fiVo.setFontUrlL(url);
		return fiVo;
	}

	private byte[] served(FontInfoVO fiVo) throws Exception {
		return Files.readAllBytes(new File(server.dir, new File(fiVo.getFontUrlL()).getName()).toPath());
	}

	/** the font's download file, holding its first 1000 bytes */
	private File part(FontInfoVO fiVo) throws Exception {
		File local = new File(MyUtil.getAbsolutePath(fiVo.getFontUrlL()));
		local.getParentFile().mkdirs();
		// copyOf cuts the file to 1000 bytes, so a resumed download should ask for data from byte
		// 1000 on.
		Files.write(local.toPath(), Arrays.copyOf(served(fiVo), 1000));
		return local;
	}

	@Test
	public void detailResumesAPartAndAsksToReplace() throws Exception {
		FontInfoVO fiVo = font(3, "DejaVuSerif.ttf");
		byte[] bytes = served(fiVo);
		File local = part(fiVo);
		// The detail screen receives the font in its "fiVo" extra, the same way GridViewAct sends
		// it.
		FontDetailAct act = Robolectric.buildActivity(FontDetailAct.class, new Intent().putExtra("fiVo", fiVo)).setup().get();
		Button button = (Button) find(act.getWindow().getDecorView(), "下载");
		button.performClick();
		Host.waitFor(() -> "替换字体".equals(button.getText().toString()));
		// The request must start at the partial file's length, and the finished file must match
		// the server's bytes exactly.
		assertEquals("bytes=1000-", server.lastRange);
		assertEquals(8, MyDownloadManager.getInstance().getFont(fiVo).getDownloadState());
		assertArrayEquals(bytes, Files.readAllBytes(local.toPath()));
		// The replace prompt must follow, and it must name the font.
		AlertDialog question = Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(question).getMessage().toString().contains("DejaVuSerif\"下载完毕"));
	}

	@Test
	public void aWholeAnswerToARangeReplacesThePart() throws Exception {
		// With ranges ignored, the server answers the 1000-byte range with the whole file.
		// Appending that would leave 1000 extra bytes, so the file must equal the served bytes.
		server.ignoreRange = true;
		FontInfoVO fiVo = font(8, "DejaVuSansMono.ttf");
		File local = part(fiVo);
		MyDownloadManager.getInstance().downloadFont(tab, fiVo);
		Host.waitFor(() -> MyDownloadManager.getInstance().getFileSeed(tab, fiVo).getState() == 8);
		assertEquals("bytes=1000-", server.lastRange);
		assertArrayEquals(served(fiVo), Files.readAllBytes(local.toPath()));
	}

	private ListView list() {
		// The activity is built from the "mine" tab's own intent, not through the tab host.
		Intent mine = shadowOf(shadowOf(tab.getTabHost()).getSpecByTag("mine")).getContentAsIntent();
		DownloadListAct act = Robolectric.buildActivity(DownloadListAct.class, mine).setup().get();
		return (ListView) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void listRowPausesResumesAndDeletes() throws Exception {
		// Throttling slows the transfer so the row can be caught mid-download and paused.
		server.throttle = 20;
		FontInfoVO fiVo = font(4, "DejaVuSans.ttf");
		MyDownloadManager.getInstance().downloadFont(tab, fiVo);
		FileSeed seed = MyDownloadManager.getInstance().getFileSeed(tab, fiVo);
		Notification shown = shadowOf((NotificationManager) tab.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertTrue(shadowOf(shown.contentIntent).isImmutable()); // no other app can fill in its intent
		ListView list = list();
		// Waits for one row and some received bytes, so the pause happens after data has started
		// to flow.
		DownloadInfoShower row = Host.waitFor(() -> list.getChildCount() == 1 && seed.getLoadedSize() > 0
				? (DownloadInfoShower) list.getChildAt(0) : null);
		Host.waitFor(() -> " 暂 停 ".equals(row.mButton.getText().toString()));
		row.mButton.performClick();
		// Pausing changes the seed's state at once, but the label and the toast come later, hence
		// the waits.
		assertEquals(16, seed.getState());
		Host.waitFor(() -> " 继 续 ".equals(row.mButton.getText().toString()));
		Host.waitFor(() -> "DejaVuSans  下载暂停".equals(ShadowToast.getTextOfLatestToast()));
		// Read after the toast, this is the resume offset, and once throttling is lifted the
		// resumed request must start exactly there.
		long paused = seed.getLoadedSize();
		server.throttle = 0;
		row.mButton.performClick();
		Host.waitFor(() -> seed.getState() == 8);
		assertEquals("bytes=" + paused + "-", server.lastRange);
		assertArrayEquals(served(fiVo), Files.readAllBytes(new File(seed.getAbsolutePath()).toPath()));
		Host.waitFor(() -> " 打 开 ".equals(row.mButton.getText().toString()));

		// Calls the long-press listener directly, as a long press on the first row would.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("DejaVuSans"));
		click(dialog.getWindow().getDecorView(), "确定");
		// Confirming removes the row, the file and the manager's entry for the font.
		Host.waitFor(() -> list.getChildCount() == 0);
		assertFalse(new File(seed.getAbsolutePath()).exists());
		assertNull(MyDownloadManager.getInstance().getFont(fiVo));
	}

	@Test
	public void savedListDropsMissingFilesAndPausesDownloads() throws Exception {
		// One record's file exists and holds 10 bytes; the other has no file at its path.
		FontInfoVO kept = font(5, "DejaVuSerif-Bold.ttf");
		FontInfoVO gone = font(6, "Gone.ttf");
		kept.setDownloadState(2);
		gone.setDownloadState(8);
		File local = new File(MyUtil.getAbsolutePath(kept.getFontUrlL()));
		local.getParentFile().mkdirs();
		Files.write(local.toPath(), new byte[10]);
		MyDownloadManager.getInstance().addFont(kept, null);
		MyDownloadManager.getInstance().addFont(gone, null);
		MyDownloadManager.getInstance().saveToFile();

		// After saving, getInstance should yield a list rebuilt from the save: only the record
		// with a file remains, and its state comes back as 16, the state the pause click in the
		// list test produced.
		MyDownloadManager fresh = MyDownloadManager.getInstance();
		assertEquals(Arrays.asList(kept), fresh.fontList);
		assertEquals(16, fresh.fontList.get(0).getDownloadState());
	}
}
