/*
 * Renders one download as a row and keeps it in step with a FileSeed's byte counts, speed and
 * state. The constructors build the view tree once. Each update() call reformats sizes and speed,
 * scales the progress bar, rebinds the button and picks the labels for the current state, writing
 * the texts through setText(). The button handler reads the seed's state at click time, so a pause
 * only changes that state, and the row changes on the next update() call.
 */
package com.solrano.font.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;
import com.app.download.config.Resources;
import com.solrano.font.util.FontReplace;
import com.solrano.font.util.MyDownloadManager;
import com.solrano.font.vo.FileSeed;
import com.solrano.font.vo.FontInfoVO;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Row view for one font download: a progress bar fills the background behind an icon, title and
 * info texts and an action button. update() fills it from a FileSeed and picks the button text and
 * icon by state.
 */
public class DownloadInfoShower extends LinearLayout {
	/**
	 * Used to build the child views, and by the button handler, which needs a Context for the
	 * replace dialog and for starting downloads.
	 */
	Context mContext;

	/**
	 * State codes are distinct powers of two, but update() compares them only for equality. Any
	 * other value falls to the default branches.
	 */
	public static final int UNKNOW = 1;
	public static final int DOWNLOADING = 2;
	public static final int DOWNLOAD_WAITING = 4;
	public static final int DOWNLOAD_FINISH = 8;
	public static final int DOWNLOAD_STOP = 16;
	public static final int DOWNLOAD_ERROR = 32;

	public TextView mTitle;
	public TextView mInfo1;
	public TextView mInfo2;
	public ImageView mImage;
	public Button mButton;
	public ProgressBar mProgressBar;

	public DownloadInfoShower(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public DownloadInfoShower(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		this.setPadding(0, 1, 0, 1);

		// A FrameLayout stacks its children, so the progress bar added first is drawn beneath the
		// icon, texts and button and serves as the row background.
		FrameLayout fl = new FrameLayout(mContext);// 总布局
		fl.setLayoutParams(ViewHelper.getLLParam(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		this.addView(fl);

		mProgressBar = new ProgressBar(mContext, null,
				android.R.attr.progressBarStyleHorizontal);
		mProgressBar.setProgressDrawable(mContext.getResources()
				.getDrawable(
						ViewHelper.getResourceId(mContext,
								Resources.down_progress)));
		mProgressBar.setLayoutParams(ViewHelper.getFLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		fl.addView(mProgressBar);

		RelativeLayout rl = new RelativeLayout(mContext);
		rl.setLayoutParams(ViewHelper.getFLParam(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		fl.addView(rl);

		mImage = new ImageView(mContext);
		RelativeLayout.LayoutParams rlp = ViewHelper.getRLParam(40, 40);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// These ids exist so the text column can be placed with RIGHT_OF and LEFT_OF rules, and
		// they must differ from each other inside this RelativeLayout.
		mImage.setId(12);
		mImage.setLayoutParams(rlp);
		int tmp = (int) ViewHelper.getDimension(mContext, 5);
		mImage.setPadding(tmp, tmp, tmp, tmp);
		rl.addView(mImage);

		mButton = new Button(mContext);
		// Keeps the button from taking focus, so the row around it can still receive focus and
		// clicks when used as a list item.
		mButton.setFocusable(false);
		mButton.setId(13);
		rlp = ViewHelper.getRLParam(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		mButton.setLayoutParams(rlp);
		rl.addView(mButton);

		LinearLayout ll = new LinearLayout(mContext);
		rlp = ViewHelper.getRLParam(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.RIGHT_OF, mImage.getId());
		rlp.addRule(RelativeLayout.LEFT_OF, mButton.getId());
		ll.setLayoutParams(rlp);
		ll.setOrientation(LinearLayout.VERTICAL);
		rl.addView(ll);

		mTitle = new TextView(mContext);
		mTitle.setLayoutParams(ViewHelper.getLLParam(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mTitle.setSingleLine();
		mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		ll.addView(mTitle);

		LinearLayout tmpll = new LinearLayout(mContext);
		tmpll.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll.addView(tmpll);

		mInfo1 = new TextView(mContext);
		// Weight 1 lets the first info text take all the width the second leaves, which pushes the
		// second text to the right end.
		mInfo1.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
		tmpll.addView(mInfo1);

		mInfo2 = new TextView(mContext);
		mInfo2.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tmpll.addView(mInfo2);

		mTitle.setGravity(Gravity.LEFT);
		mTitle.setTextSize(17);
		mTitle.setTextColor(0xff1a4678);
		mInfo1.setTextColor(0xff666666);
		mInfo2.setTextColor(0xff666666);

		mButton.setBackgroundResource(ViewHelper.getResourceId(mContext,
				Resources.list_button_bg));
		mButton.setTextSize(14);
		mButton.setTextColor(0xff444444);
		mButton.setText(" 继 续 ");
	}

	/**
	 * A null argument leaves that TextView's current text in place, so a caller can change one
	 * field and keep the others.
	 */
	public void setText(String title, String info1, String info2) {
		if (title != null)
			mTitle.setText(title);
		if (info1 != null)
			mInfo1.setText(info1);
		if (info2 != null)
			mInfo2.setText(info2);
	}

	public void update(final FileSeed fileSeed, final FontInfoVO fiVo) {
		// Both arguments are needed for the texts and for the handler; if either is null, the row
		// is left exactly as it was.
		if (fileSeed == null || fiVo == null)
			return;

		// Uses the device's default number format with at most two fraction digits, so decimal
		// separators follow the locale.
		DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
		df.setMaximumFractionDigits(2);

		String rate;
		// Loaded size shows in KB below 1024 KB and in MB from there. For example, 512000 bytes
		// gives 500KB and 1536000 bytes gives 1.46MB. The font's own size string is then appended
		// after a slash.
		if (fileSeed.getLoadedSize() / 1024 < 1024) {
			rate = df.format(fileSeed.getLoadedSize() / 1024.0) + "KB";
		} else {
			rate = df.format(fileSeed.getLoadedSize() / (1024.0 * 1024.0))
					+ "MB";
		}
		rate += "/" + fiVo.getFontSize();

		// The unit steps by powers of 1024. For example, 800 gives 800b/s, 2048 gives 2KB/S and
		// 1572864 gives 1.5MB/S. Trailing spaces pad the text.
		double load_speed = fileSeed.getSpeed();
		String speed = "";
		if (load_speed < 1024)
			speed = df.format(fileSeed.getSpeed()) + "b/s  ";
		if (load_speed >= 1024 && load_speed < 1024 * 1024)
			speed = df.format(fileSeed.getSpeed() / 1024.0) + "KB/S  ";
		if (load_speed >= 1024 * 1024)
			speed = df.format(fileSeed.getSpeed() / (1024.0 * 1024.0)) + "MB/S  ";

		// Max and progress are both divided by 1024 before the int cast, which keeps the
		// loaded-to-total ratio. A file under 1024 bytes gives a max of 0.
		mProgressBar.setMax((int) (fileSeed.getFileSize() / 1024));
		mProgressBar.setProgress((int) (fileSeed.getLoadedSize() / 1024));
		mProgressBar.setVisibility(View.VISIBLE);

		// A fresh listener replaces the previous one on each update(), so a reused row acts on the
		// seed and font passed last.
		mButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The state is read when the button is pressed, not when the row was drawn. A
				// running download is paused by setting DOWNLOAD_STOP, and a finished font opens
				// the replace dialog. Every other code, including stopped, waiting, error and
				// unknown, asks the download manager to fetch the font.
				switch (fileSeed.getState()) {
				case DOWNLOADING:
					fileSeed.setState(DOWNLOAD_STOP);
					break;
				case DOWNLOAD_FINISH:
					new FontReplace().alertWindow(mContext, fiVo);
					break;

				default:
					MyDownloadManager.getInstance().downloadFont(mContext,
							fiVo);
					break;
				}

			}
		});

		// Each state sets a button label, an icon and a status text. Finished also hides the
		// progress bar and shows the font's full size in place of the loaded ratio. The default
		// branch leaves the icon as it was.
		switch (fileSeed.getState()) {
		case DOWNLOADING:
			mButton.setText(" 暂 停 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext,
					Resources.down_state_ing));
			setText(fileSeed.getFileName() + fileSeed.getSuffix(), rate, speed);
			break;
		case DOWNLOAD_WAITING:
			mButton.setText(" 下 载 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext,
					Resources.down_state_stop));
			setText(fileSeed.getFileName() + fileSeed.getSuffix(), rate,
					"等待中...   ");
			break;
		case DOWNLOAD_FINISH:
			mButton.setText(" 打 开 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext,
					Resources.down_state_finish));
			mProgressBar.setVisibility(View.GONE);
			setText(fileSeed.getFileName() + fileSeed.getSuffix(),
					fiVo.getFontSize(), "下载完成   ");
			break;
		case DOWNLOAD_STOP:
			mButton.setText(" 继 续 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext,
					Resources.down_state_stop));
			setText(fileSeed.getFileName() + fileSeed.getSuffix(), rate,
					"下载暂停   ");
			break;
		case DOWNLOAD_ERROR:
			mButton.setText(" 下 载 ");
			mImage.setImageResource(ViewHelper.getResourceId(mContext,
					Resources.down_state_error));
			setText(fileSeed.getFileName() + fileSeed.getSuffix(), rate,
					"下载出错   ");
			break;

		default:
			mButton.setText(" 删 除 ");
			setText(fileSeed.getFileName() + fileSeed.getSuffix(), rate,
					"未知状态");
			break;
		}
	}
}
