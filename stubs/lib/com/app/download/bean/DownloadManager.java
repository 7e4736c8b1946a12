// Stand-in for the maker's library (com.app.download), written for this app: only what the app
// calls. Downloads run through the app's own DownloadTask.
package com.app.download.bean;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.solrano.font.task.DownloadTask;
import com.solrano.font.vo.FileSeed;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager {
	private static DownloadManager instance = null;
	public RecodeInfo mRecodeInfo = new RecodeInfo();

	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/** records the seed and downloads it; when it finishes and seed.isOpen(), opens it */
	public void downLoad(final Activity act, final FileSeed seed, boolean flag) {
		mRecodeInfo.seeds.put(seed.getURL(), seed);
		final Handler handler = new Handler(Looper.getMainLooper());
		seed.setOnStateChangeListener(new FileSeed.OnStateChangeListener() {
			public void onChange(int state) {
				if (state == FileSeed.DOWNLOAD_FINISH && seed.isOpen()) {
					handler.post(new Runnable() {
						public void run() {
							openFile(act, seed);
						}
					});
				}
			}
		});
		new DownloadTask(act, seed);
	}

	/** starts the package installer on the downloaded file */
	public void openFile(Activity act, FileSeed seed) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(seed.getAbsolutePath())), "application/vnd.android.package-archive");
		act.startActivity(intent);
	}

	public static class RecodeInfo {
		private Map<String, FileSeed> seeds = new HashMap<String, FileSeed>();

		/** the seed recorded for this url, or null */
		public FileSeed isExisted(String url) {
			return seeds.get(url);
		}
	}
}
