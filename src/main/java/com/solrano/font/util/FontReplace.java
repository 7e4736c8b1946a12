/*
 * Replaces the system font with a downloaded font by one of three routes chosen from the
 * "PhoneMode" preference. The PHONE_MODE_MIUI route builds or copies an .mtz package into
 * /sdcard/miui/theme and then opens the theme manager. The PHONE_MODE_SAMSUNG route opens the
 * package installer on the downloaded file when its URL is a network address. Every other route
 * copies the font natively and offers a root reboot. Both public entry points store the context
 * and font in fields that replaceFont() and the handler read later. Slow steps run on worker
 * threads under one shared progress dialog and post what-codes 0, 2 or 3 to handler.
 */
package com.solrano.font.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;

import com.app.common.config.BasePath;
import com.app.common.utils.UMessage;
import com.app.common.utils.UPreference;
import com.solrano.font.R;
import com.solrano.font.view.MyDialog;
import com.solrano.font.vo.FontInfoVO;

import java.io.File;

/**
 * 主要功能为替换字体
 * 替换字体的方法：
 * 1、通过请求root权限，将下载好的字体文件复制至系统字库路径中，重启后完成更改；
 * 2、生成小米系统字体包并复制到/sdcard/miui/theme路径下，然后通过小米主题应用来进行字体更换；
 * 3、安装字体包后，在系统设置中选择该字体进行更换。
 */
public class FontReplace {
	/**
	 * Set by each entry point and read later by worker threads and the handler, so a second call
	 * before those finish changes what they see.
	 */
	private Context mContext = null;	
	/**
	 * Created lazily by showDialog and nulled by dismissDialog, so each show after a dismiss
	 * builds a new dialog with the new message.
	 */
	private ProgressDialog progressDialog = null;
	private FontInfoVO fiVo = null;
	private AlertDialog dialog = null;

	public FontReplace(){
	}
	
	/**
	 * Confirming runs replaceFont() with the fields stored here; cancelling only dismisses the
	 * dialog.
	 */
	public void alertWindow(Context context, FontInfoVO fiVo){
		mContext = context;
		this.fiVo = fiVo;
		
		dialog = new AlertDialog.Builder(mContext).create();
		dialog.setTitle("温馨提示");
		dialog.setMessage("\""+fiVo.getFontName()+"\"下载完毕，确认替换字体？");
		dialog.setButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				replaceFont();
			}
		});
		dialog.setButton2("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
			}
		});
		dialog.show();
	}
	
	public void replaceFont(Context context, FontInfoVO fiVo){
		// A null font only shows a failure toast; the fields are left untouched.
		if(fiVo == null){
			UMessage.show(context, "字体替换失败，请稍后再尝试替换");
			return;
		}else{			
			this.mContext = context;
			this.fiVo = fiVo;
			
			replaceFont();
		}
	}
	
	/**
	 * 根据手机系统型号来选择不同的字体替换方式
	 */
	private void replaceFont() {
		// Read fresh on each call; when the preference is unset, the default PHONE_MODE_UNKNOW
		// takes the native copy branch.
		int phoneMode = UPreference.getInt(mContext, "PhoneMode", StaticData.PHONE_MODE_UNKNOW);		
		
		switch(phoneMode){
			case StaticData.PHONE_MODE_MIUI:{ //小米

				// The package name is MyUtil.md5 of the font URL, so one URL always maps to the
				// same .mtz name in both the theme folder and the download folder. If it is
				// already in the theme folder, only the instructions are shown.
				File mtzFile = new File("/sdcard/miui/theme/"+MyUtil.md5(fiVo.getFontUrlL(), 1)+".mtz");
				if(mtzFile.exists()){ //文件已经存在，即已经生成好了小米字体包
					try {
						AlertDialog dialog = new AlertDialog.Builder(mContext).create();
						dialog.setTitle("温馨提示");
						dialog.setMessage("字体文件包已经成功复制，您可在应用列表中找到并打开“主题风格”，点击下方“更改局部风格-字体-"+fiVo.getFontName()+"”后，通过“应用”按钮便可轻松完成字体替换。");
						dialog.setButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
								Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.android.thememanager");
								mContext.startActivity(intent);
							}
						});
						dialog.show();
						// Returning skips regeneration; if building the dialog throws, the catch
						// lets control fall through to the download-folder check below.
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// The package was built earlier but never reached the theme folder, so it is only
				// copied, not regenerated.
				mtzFile = new File(BasePath.DATA_EXSTORAGE_DOWN+MyUtil.md5(fiVo.getFontUrlL(), 1)+".mtz");
				if(mtzFile.exists()){ //虽然该字体包存在，但是还没有被复制到小米默认路径下
					showDialog("正在复制字体文件到系统目录下...");
					new Thread(){
						@Override
						public void run() {
							File fileTo = null;
							boolean isSuccess = FontOperation.copyFile(BasePath.DATA_EXSTORAGE_DOWN+MyUtil.md5(fiVo.getFontUrlL(), 1)+".mtz", "/sdcard/miui/theme/"+MyUtil.md5(fiVo.getFontUrlL(), 1)+".mtz", false);
							if(isSuccess){
								fileTo = new File("/sdcard/miui/theme/"+MyUtil.md5(fiVo.getFontUrlL(), 1)+".mtz");
							}
							// A failed copy posts a null obj, which makes the handler show the
							// missing-directory message instead of the instructions.
							Message msg = handler.obtainMessage(2, fileTo);
							handler.sendMessage(msg);
						}
					}.start();
					return;
				}else{ //没有找到该字体包则生成字体文件包(mtz格式)
					showDialog("正在生成小米系统字体文件包...");
					new Thread(){
						@Override
						public void run() {
							// A null result becomes a null obj under what 0, which the handler
							// treats as a generation failure.
							File mtzFile = FontOperation.createMiuiMtz(mContext, fiVo);
							Message msg = handler.obtainMessage(0, mtzFile);
							handler.sendMessage(msg);
						}
					}.start();
				}
			}break;
			
			case StaticData.PHONE_MODE_SAMSUNG: //通过安装字体包替换
				// For a network URL, MyUtil.getAbsolutePath gives the local file it was saved to.
				// Otherwise this case has no break and falls into the native copy branch.
				if (URLUtil.isNetworkUrl(fiVo.getFontUrlL())) {
					String path = MyUtil.getAbsolutePath(fiVo.getFontUrlL());
					Intent intent = new Intent();  
			        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        intent.setAction(android.content.Intent.ACTION_VIEW);  
			        // A file URI with the package-archive MIME type hands the file to the system
			        // installer; the new-task flag lets this start from a non-activity context.
			        Uri uri = Uri.fromFile(new File(path));  
			        intent.setDataAndType(uri, "application/vnd.android.package-archive");
			        mContext.startActivity(intent);  
			        
			        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
					dialog.setTitle("温馨提示");
					dialog.setMessage("字体包安装成功后，可在“设置-显示-字体风格”中选择“"+fiVo.getFontName()+"”进行字体替换");
					dialog.setButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int which) {
							dialog.dismiss();
							Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.android.settings");
							mContext.startActivity(intent);
							dialog.dismiss();
						}
					});
					dialog.show();
					break;
				}
				//不是网络地址时，按复制字体文件的方式处理
			case StaticData.PHONE_MODE_UNKNOW:
			case StaticData.PHONE_MODE_NATIVE:
				//复制该字体文件到系统目录下
				showDialog("正在复制字体文件到系统目录下...");
				// The boolean result maps to what 0, which brings the reboot prompt, or what 3,
				// which brings the root warning.
				new Thread(new Runnable() {
					public void run() {			
						boolean isSuccess = FontOperation.executeNativeFontOperation(fiVo);
						if(isSuccess){
							handler.sendEmptyMessage(0);
						}else{
							handler.sendEmptyMessage(3);
						}
					}
				}).start();
				break;
			default:
				break;
		}
    }
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this object, so
	 * FontReplace must be constructed on a looper thread (normally main) for these dialogs to
	 * show.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Mode is re-read here, so what 0 means "native copy done" for non-MIUI modes but
			// "package generated, now copy it" for PHONE_MODE_MIUI.
			int phoneMode = UPreference.getInt(mContext, "PhoneMode", StaticData.PHONE_MODE_UNKNOW);

			if (msg.what == 0) {
				dismissDialog();
				switch (phoneMode) {
				case StaticData.PHONE_MODE_UNKNOW:
				case StaticData.PHONE_MODE_NATIVE:
				case StaticData.PHONE_MODE_SAMSUNG: {
					final MyDialog dialog = new MyDialog(mContext);
					dialog.setCustomTitle("温馨提示")
					.setCustomMsg("完全更换字体需要重启系统\n确认现在重启？")
					.setCustomIcon(R.drawable.dialog_icon)
					.setBackResource(R.color.bg);
					dialog.setOKButtonText("立即重启",Color.parseColor("#635c38"),0).setOnOKClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							try {
								// Persists the download list before rebooting; saveToFile also
								// marks active downloads stopped and resets that singleton.
								MyDownloadManager.getInstance().saveToFile();
								// Reboots through su, which works only on a rooted device; any
								// failure is only printed.
								Process proc = Runtime.getRuntime().exec("su -c reboot");
								proc.waitFor();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					dialog.setCancelButtonText("稍后重启",Color.parseColor("#635c38"),0).setOnCancelClickListener(new View.OnClickListener() {
						public void onClick(View v) {
						}
					});
					dialog.show();
				}break;
				case StaticData.PHONE_MODE_MIUI:
					// A null obj means createMiuiMtz returned nothing, so the copy step is
					// skipped.
					if (msg.obj == null) {
						Log.v("myLog", "mtzFile = null mtz包生成失败！");
						UMessage.show(mContext, "字体包生成失败，请稍后再尝试生成");
						return;
					}
					// 同时复制该字体包到小米的默认路径中miui/theme
					showDialog("正在复制字体文件到系统目录下...");
					// Copied under the same file name into the theme folder; the result comes back
					// as what 2, just like the direct-copy path in replaceFont().
					final File fileTo = (File) msg.obj;
					new Thread() {
						@Override
						public void run() {
							File fileTemp = null;
							boolean isSuccess = FontOperation.copyFile(
									fileTo.getAbsolutePath(), "/sdcard/miui/theme/"
											+ fileTo.getName(), false);
							if (isSuccess) {
								fileTemp = new File("/sdcard/miui/theme/"
										+ fileTo.getName());
							}
							Message msg = handler.obtainMessage(2, fileTemp);
							handler.sendMessage(msg);
						}
					}.start();
					break;
				default:
					break;
				}
			} else if (msg.what == 2) {
				dismissDialog();
				if (msg.obj != null) {
					try {
						AlertDialog dialog = new AlertDialog.Builder(mContext).create();
						dialog.setTitle("温馨提示");
						dialog.setMessage("字体文件包已经成功复制，您可在应用列表中找到并打开“主题风格”，点击下方“更改局部风格-字体-"+fiVo.getFontName()+"”后，通过“应用”按钮便可轻松完成字体替换。");
						dialog.setButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
								Intent intent = mContext.getPackageManager()
										.getLaunchIntentForPackage(
												"com.android.thememanager");
								mContext.startActivity(intent);
							}
						});
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					UMessage.showLong(mContext, "字体包复制失败，请确认您的SD卡中包含/miui/theme文件目录");
				}
			}else if(msg.what == 3){
				dismissDialog();
				UMessage.showLong(mContext, "字体文件复制过程中出现异常，可能无法正常完成字体替换，请确认手机是否已root并给予软件root权限");
			}
		};
	};
	
	/**
	 * 显示对话框
	 */
	private void showDialog(String msg){
		// An existing dialog keeps its first message, because setMessage runs only on creation.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(mContext);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(msg);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}
	/**
	 * 结束对话框
	 */
	private void dismissDialog(){
		// Nulling after dismiss forces the next showDialog to create a dialog carrying its own
		// message.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
