/*
 * Builds a dialog in code from three stacked sections: a title bar with an icon and text, a
 * content area with a message, a list and a checkbox, and a bottom bar with OK and Cancel buttons.
 * initView() creates every part hidden. Each setter reveals the parts it fills and returns the
 * dialog for chaining, so only the configured sections appear. Button and list-item handlers
 * dismiss the dialog before calling the caller's listener. The constructor sets the window width
 * to 90 percent of the shorter display side.
 */
package com.solrano.font.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.common.config.Resources;
import com.app.common.utils.ViewHelper;
import com.solrano.font.R;

public class MyDialog extends Dialog {
	private Context mContext = null;

	private LinearLayout mConvertView;

	private LinearLayout mTitleLayout;
	private ImageView mIcon;
	private TextView mTitle;

	private LinearLayout mContentLayout;
	private TextView mMsg;
	private ListView mListView;
	private CheckBox mCheckBox;

	private LinearLayout mBottomLayout;
	private Button mOK;
	private Button mCancel;

	public MyDialog(Context context) {
		super(context);
		this.mContext = context;
		initView();
		
		// Using the shorter display side gives the same width in portrait and landscape; on a 1080
		// by 1920 display the dialog is 972 pixels wide.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		
		int min = Math.min(width, height); 
		
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = (int)(min*0.9);
		getWindow().setAttributes(p);
	}

	private void initView() {
		// Window features must be requested before setContentView(), which is why this call runs
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mConvertView = new LinearLayout(mContext);
		mConvertView.setOrientation(LinearLayout.VERTICAL);
		this.setContentView(mConvertView);

		// title
		mTitleLayout = new LinearLayout(mContext);
		mTitleLayout.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		int paddings = (int) ViewHelper.getDimension(mContext, 20);
		// Only left padding is set, which indents the icon and title from the edge.
		mTitleLayout.setPadding(paddings, 0, 0, 0);
		mTitleLayout.setBackgroundResource(ViewHelper.getResourceId(mContext,
				Resources.custom_dialog_top_bg));
		mConvertView.addView(mTitleLayout);

		mIcon = new ImageView(mContext);
		LinearLayout.LayoutParams lp = ViewHelper
				.getLLParam(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
		lp.rightMargin = (int) ViewHelper.getDimension(mContext, 4);
		mIcon.setLayoutParams(lp);
		mIcon.setImageResource(ViewHelper.getResourceId(mContext,
				Resources.custom_dialog_icon));
		mTitleLayout.addView(mIcon);

		mTitle = new TextView(mContext);
		mTitle.setLayoutParams(ViewHelper.getLLParam(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		mTitle.setTextColor(Color.parseColor("#635c38"));
		mTitle.setTextSize(19);
		mTitleLayout.addView(mTitle);

		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mContentLayout.setMinimumHeight(100);
		mConvertView.addView(mContentLayout);

		mMsg = new TextView(mContext);
		mMsg.setLayoutParams(ViewHelper.getLLParam(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		mMsg.setTextColor(0xff000000);
		mMsg.setTextSize(18);
		mMsg.setPadding(10, 2, 10, 2);
		mMsg.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mContentLayout.addView(mMsg);

		mListView = new ListView(mContext);
		mListView.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentLayout.addView(mListView);

		mCheckBox = new CheckBox(mContext);
		mCheckBox.setTextSize(16);
		// setCheckBox() passes the label in as a hint, so the label's color comes from the hint
		// color set here.
		mCheckBox.setHintTextColor(0xff000000);
		mCheckBox.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mCheckBox.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentLayout.addView(mCheckBox);

		mBottomLayout = new LinearLayout(mContext);
		mBottomLayout.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mBottomLayout.setBackgroundResource(ViewHelper.getResourceId(mContext,
				Resources.custom_dialog_bottom_bg));
		mBottomLayout.setGravity(Gravity.CENTER);
		mBottomLayout.setMinimumHeight((int) ViewHelper.getDimension(mContext,
				25));
		mConvertView.addView(mBottomLayout);

		mOK = new Button(mContext);
		// OK and Cancel share this one LayoutParams object with weight 1, so both split the bar
		// equally and any change to it affects both.
		LinearLayout.LayoutParams llp = ViewHelper.getLLParam(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1);
		mOK.setLayoutParams(llp);
		mOK.setBackgroundResource(R.drawable.button_l);
		mOK.setTextColor(Color.WHITE);
		mOK.setMinWidth((int) ViewHelper.getDimension(mContext, 111));
		mOK.setTextSize(18);
		mOK.setText("确定");
		mBottomLayout.addView(mOK);

		mCancel = new Button(mContext);
		mCancel.setLayoutParams(llp);
		mCancel.setBackgroundResource(R.drawable.button_r);
		mCancel.setTextColor(Color.WHITE);
		mCancel.setMinWidth((int) ViewHelper.getDimension(mContext, 111));
		mCancel.setTextSize(18);
		mCancel.setText("取消");
		mBottomLayout.addView(mCancel);

		// Every section starts hidden and appears only after one of its setters is called.
		// mTitleLayout must be visible for the icon or the title to show at all.
		mTitleLayout.setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		mIcon.setVisibility(View.GONE);
		mTitle.setVisibility(View.GONE);
		mTitle.setSingleLine();
		mMsg.setVisibility(View.GONE);
		mListView.setVisibility(View.GONE);
		mCheckBox.setVisibility(View.GONE);
		mOK.setVisibility(View.GONE);
		mCancel.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		try {
			// Any exception from showing the window is logged and swallowed, so the caller gets no
			// signal that the dialog did not appear.
			super.show();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("myLog", "MyDialog.show()..");
		}
	}

	public MyDialog setPadding(int left, int top, int right, int bottom) {
		mContentLayout.setPadding(left, top, right, bottom);
		return this;
	}

	/**
	 * The icon shows only inside the title bar, and the title bar stays hidden until
	 * setCustomTitle() is called.
	 */
	public MyDialog setCustomIcon(int resourceID) {
		mIcon.setImageResource(resourceID);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}

	public MyDialog setCustomIcon(int resourceID, int width, int height) {
		mIcon.setMinimumWidth(width);
		mIcon.setMinimumHeight(height);
		mIcon.setImageResource(resourceID);
		mIcon.setVisibility(View.VISIBLE);
		return this;
	}

	public MyDialog setCustomTitle(String title) {
		// Both title setters also reveal the icon, so the default icon resource appears unless
		// setCustomIcon() replaces it.
		mIcon.setVisibility(View.VISIBLE);
		mTitle.setText(title);
		mTitle.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public MyDialog setCustomTitle(int titleResId) {
		mIcon.setVisibility(View.VISIBLE);
		mTitle.setText(titleResId);
		mTitle.setVisibility(View.VISIBLE);
		mTitleLayout.setVisibility(View.VISIBLE);
		return this;
	}

	public MyDialog setCustomMsg(String msg) {
		mMsg.setText(msg);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public MyDialog setCustomMsg(int msgResId) {
		mMsg.setText(msgResId);
		mMsg.setVisibility(View.VISIBLE);
		return this;
	}

	public MyDialog setAdapter(ListAdapter adapter,
			DialogInterface.OnClickListener listener) {
		// Delegates with no long-click listener; the three-argument overload does the work.
		return setAdapter(adapter, listener, null);
	}

	public MyDialog setAdapter(ListAdapter adapter,
			AdapterView.OnItemLongClickListener longListener) {
		return setAdapter(adapter, null, longListener);
	}

	public MyDialog setAdapter(ListAdapter adapter,
			final DialogInterface.OnClickListener listener,
			AdapterView.OnItemLongClickListener longListener) {
		// Shows the list with one-pixel dividers, no fading edges and a transparent cache hint.
		// Root padding is cleared so the list runs to the dialog's edges.
		mListView.setVisibility(View.VISIBLE);
		mListView.setDividerHeight(1);
		mListView.setCacheColorHint(0);
		mListView.setFadingEdgeLength(0);
		mListView.setSelector(ViewHelper.getResourceId(getContext(),
				Resources.list_item_selecte));
		mConvertView.setPadding(0, 0, 0, 0);
		mListView.setAdapter(adapter);
		// With a listener, tapping an item closes the dialog and then reports the item's position
		// as the which argument. A null listener installs nothing and leaves any earlier one in
		// place.
		if (listener != null)
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dismiss();
					listener.onClick(MyDialog.this, position);
				}
			});

		if (longListener != null) {
			mListView.setOnItemLongClickListener(longListener);
		}
		return this;
	}

	/**
	 * Null text, color 0 and size 0 each mean "keep the current value", so a fully transparent
	 * color cannot be applied here. setCancelButtonText() follows the same rule.
	 */
	public MyDialog setOKButtonText(CharSequence text, int textColor,
			float textSize) {
		mBottomLayout.setVisibility(View.VISIBLE);
		mOK.setVisibility(View.VISIBLE);
		if (text != null)
			mOK.setText(text);
		if (textColor != 0)
			mOK.setTextColor(textColor);
		if (textSize != 0)
			mOK.setTextSize(textSize);
		return this;
	}

	public MyDialog setOnOKClickListener(final View.OnClickListener listener) {
		mBottomLayout.setVisibility(View.VISIBLE);
		mOK.setVisibility(View.VISIBLE);
		// The dialog is dismissed before the listener runs. The listener must not be null, because
		// it is called without a check on each click.
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDialog.this.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}

	public MyDialog setCancelButtonText(CharSequence text, int textColor,
			float textSize) {
		mBottomLayout.setVisibility(View.VISIBLE);
		mCancel.setVisibility(View.VISIBLE);
		if (text != null)
			mCancel.setText(text);
		if (textColor != 0)
			mCancel.setTextColor(textColor);
		if (textSize != 0)
			mCancel.setTextSize(textSize);
		return this;
	}

	public MyDialog setOnCancelClickListener(final View.OnClickListener listener) {
		mBottomLayout.setVisibility(View.VISIBLE);
		mCancel.setVisibility(View.VISIBLE);
		mCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MyDialog.this.dismiss();
				listener.onClick(v);
			}
		});
		return this;
	}

	public MyDialog setCheckBox(String text, boolean defValue,
			CompoundButton.OnCheckedChangeListener listener) {
		mCheckBox.setVisibility(View.VISIBLE);
		mCheckBox.setHint(text);
		// The checked value is applied before the new listener is attached, so the new listener
		// does not see the default. A listener from an earlier call still receives that change.
		mCheckBox.setChecked(defValue);
		mCheckBox.setOnCheckedChangeListener(listener);
		return this;
	}

	/**
	 * Reads the live checkbox, so it still answers after the dialog has been dismissed.
	 */
	public boolean getCheckBoxState() {
		return mCheckBox.isChecked();
	}

	public MyDialog setBackResource(int rid) {
		getWindow().setBackgroundDrawableResource(rid);
		return this;
	}

	/**
	 * Also makes the list visible, for callers that fill it themselves in place of setAdapter().
	 */
	public ListView getListView() {
		mListView.setVisibility(View.VISIBLE);
		return mListView;
	}

	public TextView getMsgTextView() {
		return mMsg;
	}

	public LinearLayout getContentLayout() {
		return mContentLayout;
	}

}
