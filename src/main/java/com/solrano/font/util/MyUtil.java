/*
 * Static helpers for downloads: MD5-hashing a string into hex, formatting byte counts, building a
 * local file path from a URL, and showing a progress notification for one FileSeed.
 * getAbsolutePath combines md5 and getSuffix, so a given URL maps to the same path on every call.
 * showNotification posts the notification, then a Handler loop refreshes it every 3 seconds while
 * the seed reports DOWNLOADING. showNotification and removeNotification both take the notification
 * ID from the hash of the file name, so either can cancel what the other posted.
 */
package com.solrano.font.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.RemoteViews;

import com.app.common.config.BasePath;
import com.app.common.utils.ViewHelper;
import com.app.download.config.Resources;
import com.solrano.font.vo.FileSeed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class MyUtil {

	/**
	 * 将明文用md5加密
	 * 
	 * @param plainText
	 *            明文
	 * @param mdType
	 *            1 16位小写，其他 32位小写
	 * @return
	 */
	public static String md5(String plainText, int mdType) {
		// Stays null, and is returned as null, if the MD5 algorithm is unavailable.
		String realSig = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(plainText.getBytes());
			byte[] byteBuffer = messageDigest.digest();
			StringBuffer strDigest = new StringBuffer("");

			for (int i = 0; i < byteBuffer.length; i++) {
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255. Values under 16
				// get a leading zero, so each byte gives two hex digits and the digest gives 32
				// (0x0A becomes "0a").
				int temp = byteBuffer[i];
				if (temp < 0) {
					temp += 256;
				}
				if (temp < 16) {
					strDigest.append("0");
				}
				strDigest.append(Integer.toHexString(temp));
			}
			realSig = strDigest.toString();

			Log.v("myLog", "md5 result: " + realSig);
			// Type 1 keeps hex characters 8 to 23, the middle 16 of the 32. Any other type returns
			// all 32.
			switch (mdType) {
			case 1:
				// 16位
				realSig = realSig.substring(8, 24);
				break;
			}

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return realSig;
	}

	/**
	 * 单位换算
	 */
	public static String convertToSize(long size) {
		// Thresholds are powers of 1024. B and KB round to whole numbers and MB keeps one decimal:
		// 3000 gives 3000/1024 = 2.93, so "3KB", and 1572864 gives 1.5, so "1.5MB".
		DecimalFormat decimal2 = new DecimalFormat("0");
		DecimalFormat decimalM = new DecimalFormat("0.#");

		String filesize = "";
		if (size < 1024) {
			filesize = decimal2.format(size) + "B";
		} else if (size < 1024 * 1024) {
			filesize = decimal2.format(size / 1024f) + "KB";
		} else {
			filesize = decimalM.format(size / (1024f * 1024f)) + "MB";
		}
		return filesize;
	}

	/**
	 * 获取下载后文件的绝对路径
	 * @param url 下载地址
	 * @return 绝对路径
	 */
	public static String getAbsolutePath(String url) {
		// The name is the 16-character MD5 of the whole URL plus its suffix, so a URL ending in
		// "/a.ttf" gives DATA_EXSTORAGE_DOWN + 16 hex characters + ".ttf".
		return BasePath.DATA_EXSTORAGE_DOWN + MyUtil.md5(url, 1) + MyUtil.getSuffix(url);
	}

	/**
	 * 获取文件后缀名
	 * 
	 * @param filePath
	 *            文件路径
	 * @return 空串, .nomedia, .mp3等
	 */
	public static String getSuffix(String filePath) {
		String suffix = "";
		if (filePath == null) {
			suffix = "";
		} else {
			// Takes the last dot anywhere in the string, not just in the final segment, so
			// "dir.v2/file" returns ".v2/file". The suffix includes the dot.
			int pointIndex = filePath.lastIndexOf(".");
			if (pointIndex != -1) {
				suffix = filePath.substring(pointIndex);
			} else {
				suffix = "";
			}
		}
		return suffix;
	}

	/********************** 显示下载提示框 ******************************/
	/**
	 * 显示下载进度
	 */
	@SuppressWarnings("deprecation")
	public static void showNotification(final Context context, final FileSeed fileSeed) {
		if (context == null || fileSeed == null) {
			return;
		}

		// 获得Notification服务
		final NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置唯一Notification标识
		final int NOTIFICATION_ID = fileSeed.getFileName().hashCode();
		// 设置图标
		final int nDrawableId_down_state_ing = ViewHelper.getResourceId(context, Resources.down_state_ing);
		// 创建Notification实例
		final Notification mNotification = new Notification(nDrawableId_down_state_ing, "下载",
				System.currentTimeMillis());
		mNotification.icon = nDrawableId_down_state_ing;
		mNotification.contentView = new RemoteViews(context.getPackageName(), ViewHelper.getResourceId(context,
				Resources.notification_layout, "layout"));
		// The bar starts with a max of 100 at 0. Later updates switch the max to the file size in
		// KB.
		mNotification.contentView.setProgressBar(ViewHelper.getResourceId(context, "progress", "id"), 100, 0, false);
		mNotification.contentView.setTextViewText(ViewHelper.getResourceId(context, "text_title", "id"),
				fileSeed.getFileName());
		mNotification.contentView.setTextViewText(ViewHelper.getResourceId(context, "text1", "id"), "0%");
		// 点击后自动清除
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		// The click intent is empty with request code 100. FLAG_UPDATE_CURRENT lets every
		// notification share and overwrite the same PendingIntent; FLAG_IMMUTABLE keeps others
		// from filling it in.
		mNotification.contentIntent = PendingIntent.getActivity(context, 100, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// 以NOTIFICATION_ID作为Notification唯一ID向系统发出通知
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);

		// 下载计时器
		final long nTime = System.currentTimeMillis();
		// The Handler binds to the calling thread's Looper, so this method must run on a thread
		// that has one.
		Handler mHandler = new Handler();
		Runnable mUpdateTimeTask = new Runnable() {
			public void run() {

				// 判断是否下载超时
				if (fileSeed.isState(FileSeed.DOWNLOADING) && (System.currentTimeMillis() - nTime) >= 120000) {
					// 关闭通知框，重新显示
					mNotificationManager.cancel(NOTIFICATION_ID);
					// After 120000 ms (2 minutes) in DOWNLOADING, the notification is rebuilt. The new
					// call starts a fresh timer and loop, and this loop stops because it does not
					// repost itself.
					showNotification(context, fileSeed);
				} else if (fileSeed.isState(FileSeed.DOWNLOADING)) {
					// 单位K
					int nMax = (int) (fileSeed.getFileSize() / (1024));
					int nProgress = (int) (fileSeed.getLoadedSize() / (1024));
					// Sizes are in KB: a 2048000-byte file with 1024000 bytes loaded gives nMax
					// 2000, nProgress 1000 and 50%. A file under 1 KB gives nMax 0, so nothing is
					// posted, but polling continues.
					if (0 != nMax) {
						int nCurProgress = (nProgress * 100) / nMax;
						mNotification.contentView.setProgressBar(ViewHelper.getResourceId(context, "progress", "id"), nMax,
								nProgress, false);
						mNotification.contentView.setTextViewText(ViewHelper.getResourceId(context, "text_title", "id"),
								fileSeed.getFileName());
						mNotification.contentView.setTextViewText(ViewHelper.getResourceId(context, "text1", "id"),
								nCurProgress + "%");

						if (null != context) {
							mNotificationManager.notify(NOTIFICATION_ID, mNotification);
						}
					}
					// 隔3s
					mHandler.postDelayed(this, 3000);
				} else {
					// 关闭通知框
					mNotificationManager.cancel(NOTIFICATION_ID);
				}
			}
		};
		mHandler.removeCallbacks(mUpdateTimeTask);
		// The first check runs 100 ms after posting. The loop then repeats every 3 s until the
		// state leaves DOWNLOADING.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * 移除通知
	 * @param context
	 * @param fileSeed
	 */
	public static void removeNotification(final Context context, final FileSeed fileSeed) {
		// Does nothing on null input. Otherwise it cancels with the same file-name hash that
		// showNotification uses.
		if (context == null || fileSeed == null) {
			return;
		}
		// 获得Notification服务
		final NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 设置唯一Notification标识
		final int NOTIFICATION_ID = fileSeed.getFileName().hashCode();
		// 关闭通知框
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

}
