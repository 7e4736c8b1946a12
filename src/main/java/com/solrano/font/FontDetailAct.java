/*
 * Shows one font's name and size, a preview sample drawn in that font, and a single button whose
 * label and action follow the font's download state. setButton sets the label on each onResume and
 * again whenever the state broadcast registered in onResume reports a change for this font;
 * onPause unregisters that broadcast. A click reads the same state from MyDownloadManager: a
 * finished font is replaced, and a font that is absent, paused or failed is downloaded.
 */
package com.solrano.font;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;
import com.solrano.font.util.FontReplace;
import com.solrano.font.util.MyDownloadManager;
import com.solrano.font.util.RegisterBroadcast;
import com.solrano.font.util.TypefaceLoader;
import com.solrano.font.vo.FileSeed;
import com.solrano.font.vo.FontInfoVO;

/**
 * 字体详情：预览、下载、替换
 */
public class FontDetailAct extends Activity {
	/**
	 * Package-private so DownloadStateChangeBroadcast can compare incoming fonts against it and
	 * call setButton.
	 */
	FontInfoVO fiVo = null;
	private Button mButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fiVo = (FontInfoVO) getIntent().getSerializableExtra("fiVo");
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		int padding = (int) ViewHelper.getDimension(this, 10);
		ll.setPadding(padding, padding, padding, padding);

		TextView name = new TextView(this);
		name.setTextSize(22);
		name.setText(fiVo.getFontName());
		ll.addView(name);

		TextView size = new TextView(this);
		size.setText(fiVo.getFontSize());
		ll.addView(size);

		final TextView preview = new TextView(this);
		// A height of 0 with weight 1 gives the preview all the height left between the labels and
		// the button.
		preview.setLayoutParams(ViewHelper.getLLParam(LayoutParams.MATCH_PARENT, 0, 1));
		preview.setTextSize(24);
		preview.setText("Beautiful font , beautiful life\n每日一字体，天天好心情");
		Typeface typeface = TypefaceLoader.getInstance().loadTypeface(fiVo.getFontUrlM(), new TypefaceLoader.CallBack() {
			public void callback(Typeface typeface) {
				preview.setTypeface(typeface);
			}
		});
		// The loader may return a face at once. When it returns null, the preview keeps its
		// default face until the callback sets one.
		if (typeface != null) {
			preview.setTypeface(typeface);
		}
		ll.addView(preview);

		mButton = new Button(this);
		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FontInfoVO f = MyDownloadManager.getInstance().getFont(fiVo);
				if (f != null && f.getDownloadState() == FileSeed.DOWNLOAD_FINISH) {
					new FontReplace().replaceFont(FontDetailAct.this, fiVo);
				} else if (f == null || f.getDownloadState() != FileSeed.DOWNLOADING) {
					MyDownloadManager.getInstance().downloadFont(FontDetailAct.this, fiVo);
				}
			}
		});
		ll.addView(mButton);
		setContentView(ll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		RegisterBroadcast.registerDownloadStateChangeBroadcast(this);
		// Called here as well as from the broadcast, so state changes made while the screen was
		// paused show when it returns.
		setButton();
	}

	@Override
	protected void onPause() {
		RegisterBroadcast.unregisterDownloadStateChangeBroadcast(this);
		super.onPause();
	}

	/**
	 * 按下载状态设置按钮
	 */
	public void setButton() {
		FontInfoVO f = MyDownloadManager.getInstance().getFont(fiVo);
		// Null means the manager has no entry for this font, as before its first download or after
		// it is deleted.
		if (f == null) {
			mButton.setText("下载");
			return;
		}
		switch (f.getDownloadState()) {
		case FileSeed.DOWNLOADING:
			mButton.setText("下载中");
			break;
		case FileSeed.DOWNLOAD_FINISH:
			mButton.setText("替换字体");
			break;
		default: // 暂停, 失败
			mButton.setText("继续");
			break;
		}
	}
}
