/*
 * Checks the server for a newer build of the app. doInBackground sends the installed versionCode
 * as vcode, and the inner BllUpdate parser collects the new version name, release notes, download
 * URL and update type. On the main thread, and only while the activity is alive, onPostExecute
 * offers an upgrade dialog when a download URL exists and either the update type is above 1 or the
 * user asked for the check. The dialog opens an already finished download or starts a new one
 * through the DownloadManager singleton. For update type 3, cancelling finishes the activity.
 */
package com.solrano.font.task;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.app.common.bll.BllObject;
import com.app.common.bll.BllXmlPull;
import com.app.common.utils.UMessage;
import com.app.common.view.CustomDialog;
import com.app.download.bean.DownloadManager;
import com.solrano.font.vo.FileSeed;
import com.solrano.font.R;
import com.solrano.font.view.MyDialog;

/**
 * 异步加载更新检查
 */
public class CheckUpdateTask extends com.app.common.task.Task {
	private BllUpdate mBll;
	final String mCheckUrl = "http://update.example/cpic/update.aspx";
	private Activity mAct = null;
	private String mSoftId;
	//是否提示检测结果，用户手动检查更新时会提示最新版本
	private boolean showMessage = false;

	public CheckUpdateTask(Activity act,String softId,boolean showMessage) {
		super(act);
		mAct = act;
		mSoftId = softId;
		this.showMessage = showMessage;
		setDialog(showMessage,"正在检测升级..");
	}
	
	public CheckUpdateTask(Activity act,String softId) {
		this(act, softId, false);
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.v("myLog", "CheckUpdateTask onPostExecute()...");
		// All UI is skipped once the activity is finishing, because a dialog needs a live window.
		if ( ! mAct.isFinishing()) {
			 // Example: updateType 2, the default, together with a URL prompts even on a silent
			 // check. updateType 1 prompts only when showMessage is true. An empty downurl never
			 // prompts.
			 if ( !TextUtils.isEmpty(mBll.mDownload) && ( mBll.updateType > 1 || showMessage )) {
				 DownloadManager dm = DownloadManager.getInstance();
				 // Looks for an existing download record for this URL, so a finished APK is
				 // offered for opening instead of being fetched again.
				 FileSeed fileSeed = dm.mRecodeInfo.isExisted(mBll.mDownload);
				 boolean force = mBll.updateType == 3;//强制升级
				 if (fileSeed != null && fileSeed.isState(FileSeed.DOWNLOAD_FINISH)) {
					upgradeDialog(fileSeed, true, force);
				 } else {
					// A new seed names its file after the app name plus the new version. For
					// example, version 2.1 gives <app name>2.1.apk.
					fileSeed = new FileSeed(mBll.mDownload, mAct.getString(R.string.app_name) + mBll.mNewVersion + ".apk");
					upgradeDialog(fileSeed, false , force);
				 }
			} else if (!mBll.mResult.mIsError && showMessage ) {
				UMessage.show(mAct,"己是最新版本");
			}
		}
	}
	
	/**
	 * Asks whether to install an already downloaded file; OK hands the seed to
	 * DownloadManager.openFile and the cancel callback does nothing.
	 */
	void installDialog(final FileSeed fileSeed){
		new CustomDialog(mAct)
		.setCustomTitle("安装提示").setCustomMsg(mAct.getString(R.string.app_name)+"己下载完成，是否安装").setOnOKClickListener(new CustomDialog.CustomDialogCallback() {
			@Override
			public void call(String[] textInputed) {
				DownloadManager.getInstance().openFile(mAct, fileSeed);
			}
		}).setOnCancelClickListener(new CustomDialog.CustomDialogCallback() {
			@Override
			public void call(String[] textInputed) {
			}
		}).show();
	}
	 
	 /**
	  * isExisted decides whether OK opens the file or downloads it. force makes cancel finish the
	  * activity, so the user cannot go on in it without upgrading.
	  */
	 private void upgradeDialog(final FileSeed softSeed, final boolean isExisted, final boolean force) {
			MyDialog dialog = new MyDialog(mAct);
			dialog.setCustomTitle("升级提示").setCustomMsg("新版本信息:\n" + Html.fromHtml(mBll.mMsg) + "\n你是否要升级?").setCustomIcon(R.drawable.dialog_icon).setBackResource(R.color.bg);
			dialog.setOKButtonText("确定",Color.parseColor("#635c38"),0).setOnOKClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(isExisted){
							DownloadManager.getInstance().openFile(mAct, softSeed);
						}else{
							// The open flag is set on the seed before it is handed to the download
							// manager.
							softSeed.setOpen(true);
							Log.v("myLog", "load url "+softSeed.getURL());
							DownloadManager.getInstance().downLoad(mAct, softSeed, false);
						}
					}
			});
			dialog.setCancelButtonText("取消",Color.parseColor("#635c38"),0).setOnCancelClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ( force ) {
						 mAct.finish();
					}
				}
			});
			dialog.show();
	 }
	  
	int getVersionCode(Context context) {
		 // Stays 1 if the package lookup throws NameNotFoundException. Otherwise the installed
		 // versionCode is sent to the server as vcode.
		 int verCode = 1;
		 try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(mAct.getPackageName(), 0);
			verCode = packageInfo.versionCode;
		    } catch (PackageManager.NameNotFoundException e) {
		 }  
		return verCode;
	}
	
	@Override
	protected String doInBackground(String... params) {
		// A new parser is made on each run, so no fields carry over from an earlier check.
		// onPostExecute reads mBll and depends on this step having run.
		mBll = new BllUpdate();
		String param =  "vcode=" + getVersionCode(mAct);
		mBll.getUpdateInfo(mAct,mCheckUrl,param);
		return super.doInBackground(params);
	}
	
	/**
	 * Response parser. The four recognised tags fill its fields; every other tag goes to the base
	 * startTag.
	 */
	class BllUpdate extends BllXmlPull {
		private String mNewVersion;
		private String mMsg;
		private String mDownload;
		private int updateType=2;//更新方式，3为强制更新，默认为 2
		
		@Override
		public boolean isEmpty() {
			return true;
		}
		public void getUpdateInfo(Context context, String url, String params) {
			BllObject.Get(BllUpdate.this, context, url, params, null);		
		}
		@Override
		protected void startTag(String tag) throws Exception {
			if (tag.equals("newvs"))
				mNewVersion = getText();
			else if (tag.equals("remark"))
				mMsg = getText();
			else if (tag.equals("downurl"))
				mDownload = getText();
			else if (tag.equals("updatetype")) {
				updateType = getTextInt();
			}else
				super.startTag(tag);
		}
	}
}
