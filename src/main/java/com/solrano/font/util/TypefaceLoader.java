package com.solrano.font.util;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.URLUtil;

import com.app.common.config.BasePath;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 字体加载器 Typeface 加载字体
 * 
 * 1、从url加载网络文件。支持“http://...the-path-and-font-file-name” 2、加载本地.ttf文件。根据绝对路径加载。
 * 如“/mnt/sdcard/.../the-path-and-font-file-name” 3、缓存加载后的字体。
 * */
public class TypefaceLoader {

	private static TypefaceLoader typefaceLoader = null;

	/* 缓存加载后的字体，防止重复加载 */
	private Map<String, SoftReference<Typeface>> map = null;

	private TypefaceLoader() {
		map = new HashMap<String, SoftReference<Typeface>>();
	}

	/**
	 * The instance is created on first call. destroy() clears the cache and drops it, so the next
	 * call builds a new one.
	 */
	public static TypefaceLoader getInstance() {
		if (typefaceLoader == null) {
			typefaceLoader = new TypefaceLoader();
		}
		return typefaceLoader;
	}

	public static void destroy() {
		if (typefaceLoader != null) {
			typefaceLoader.map.clear();
			typefaceLoader = null;
		}
	}

	/**
	 * 加载字体
	 * @param url 字体文件地址
	 * @param callback 网络字体下载完成后的回调
	 * @return 字体Typeface
	 */
	public Typeface loadTypeface(String url, final CallBack callback) {
		Typeface typeface = null;

		// 如果地址为空，加载终止
		if (url == null || url.length() == 0) {
			return typeface;
		}
		Log.v("myLog", "url = " + url);

		// 1、如果缓存里面存在此字体，直接获取返回
		if (map.get(url) != null) {
			// The soft reference may have been cleared under memory pressure. In that case the
			// font is reloaded below.
			if (map.get(url).get() != null) {
				Log.v("myLog", "加载缓存文件：" + url);
				typeface = map.get(url).get();
				return typeface;
			}
		}

		// Network fonts are cached on disk under the 16-character MD5 of the url, without a
		// suffix.
		if (URLUtil.isNetworkUrl(url)) {
			// 2、加载网络文件
			String fileName = MyUtil.md5(url, 1); // MD5网址
			final String path = BasePath.DATA_EXSTORAGE_PATH + "cache" + File.separator + fileName;
			Log.v("myLog", "path = " + path);

			// 2.1、如果缓存目录存在此文件，直接获取
			File file = new File(path);
			if (file.exists()) {
				Log.v("myLog", "加载本地文件：" + path);
				try {
					typeface = Typeface.createFromFile(file);
					map.put(url, new SoftReference<Typeface>(typeface)); // 加入缓存
				} catch (Exception e) {
					e.printStackTrace();
				}
				return typeface;
			}

			Log.v("myLog", "加载网络文件：" + url);
			// 2.2、没有，直接去网络取出
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) { // 主线程
					if (msg.what==0) {
						try {
							Typeface tf = Typeface.createFromFile(path);
							map.put(url, new SoftReference<Typeface>(tf)); // 加入缓存 
							callback.callback(tf);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			// The link check and the download run off-thread, so this call returns null. The font
			// reaches the caller only through the callback, and only if the download succeeds.
			new Thread() {
				@Override
				public void run() {
					// 检查链接是否有效
					if (isValid(url) && loadTypefaceFromUrl(url, path)) {
						handler.sendEmptyMessage(0);
					}
				}
			}.start();

			//从网络加载异步，所以这次返回为空。
			return null;
		}else {
			// 3、加载本地文件
			if (!url.endsWith(".ttf")) {
				// Local paths are loaded only when they end with ".ttf". Anything else returns
				// null.
				return typeface;
			}
			File file = new File(url);
			if (file.exists() && file.canRead()) {
				Log.v("myLog", "加载本地文件：" + url);
				try {
					typeface = Typeface.createFromFile(file);
					map.put(url, new SoftReference<Typeface>(typeface)); // 加入缓存
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return typeface;
	}

	/**
	 * Being synchronized makes downloads through this loader run one at a time. The stream is
	 * written to savePath + ".tmp", which is renamed to savePath once it is whole; the method
	 * returns what the rename returns.
	 */
	protected synchronized boolean loadTypefaceFromUrl(String url, String savePath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new URL(url).openStream();
			File tmp = new File(savePath + ".tmp");
			out = new BufferedOutputStream(new FileOutputStream(tmp));
			byte[] bs = new byte[128];
			int len = 0;
			while ((len = in.read(bs)) > 0) {
				out.write(bs, 0, len);
			}
			out.flush();
			out.close();
			in.close();
			return tmp.renameTo(new File(savePath));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	protected boolean isValid(String strLink) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(strLink);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("HEAD");
			String strMessage = conn.getResponseMessage();
			// Any response message other than exactly "Not Found" counts as valid. An exception
			// returns false.
			if (strMessage.compareTo("Not Found") != 0) { // 存在
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}

	public interface CallBack {
		void callback(Typeface typeface);
	}
}
