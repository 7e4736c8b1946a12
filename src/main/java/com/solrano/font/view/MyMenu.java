/*
 * Shows a full-width popup with one horizontal row of menu entries, each an optional icon above an
 * optional label. addMenu() appends entries in call order and returns the menu for chaining.
 * Tapping an entry closes the popup before calling that entry's listener. setKeyListener() adds
 * key handling that depends on a stored preference.
 */
package com.solrano.font.view;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.common.utils.UPreference;
import com.app.common.utils.ViewHelper;
import com.solrano.font.R;

public class MyMenu extends PopupWindow {

	private Context mContext = null;
	private LinearLayout menu = null;
	private int padding = 2;
	private float textSize = 12;
	private int textColor = Color.WHITE;

	public MyMenu(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		menu = new LinearLayout(mContext);
		menu.setLayoutParams(ViewHelper.getLLParam(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		menu.setOrientation(LinearLayout.HORIZONTAL);
		menu.setGravity(Gravity.CENTER);
		menu.setPadding(padding, padding, padding, padding);
		// Touch-mode focus on the content, together with setFocusable(true) below, lets the row
		// receive the key events handled in setKeyListener().
		menu.setFocusableInTouchMode(true);
		this.setContentView(menu);
		this.setAnimationStyle(R.style.popup_animation);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		Log.v("myLog", "initView() .. ");
	}

	public MyMenu addMenu(CharSequence name, int icon,
			final View.OnClickListener listener) {
		LinearLayout ll = new LinearLayout(mContext);
		LinearLayout.LayoutParams params = ViewHelper.getLLParam(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Fixed margins space the entries apart: 30 on each side and 10 on top.
		params.setMargins(30, 10, 30, 0);
		ll.setLayoutParams(params);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);

		// An icon of 0 or a null name skips that part; with both skipped, the entry is an empty
		// box.
		if (icon != 0) {
			ImageView iv = new ImageView(mContext);
			iv.setBackgroundResource(icon);
			ll.addView(iv);
		}

		if (name != null) {
			TextView tv = new TextView(mContext);
			tv.setText(name);
			tv.setTextColor(textColor);
			tv.setTextSize(textSize);
			tv.setGravity(Gravity.CENTER);
			ll.addView(tv, ViewHelper.getLLParam(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		// Without a listener, the entry gets no click handler and tapping it does not close the
		// menu.
		if (listener != null)
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyMenu.this.dismiss();
					listener.onClick(v);
				}
			});

		menu.addView(ll);
		Log.v("myLog", "addMenu() .. ");
		return this;
	}

	public MyMenu setBackgroundResource(int resource) {
		menu.setBackgroundResource(resource);
		return this;
	}

	public MyMenu setBackgroundColor(int color) {
		menu.setBackgroundColor(color);
		return this;
	}

	public MyMenu setKeyListener() {
		menu.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The preference is read on each key event and defaults to true, so turning it off
				// later stops key closing without reinstalling the listener. While it is off,
				// every key passes through unconsumed.
				if (UPreference.getBoolean(mContext, "menuShowDelay", true)) {
					Log.v("myLog", "onKey() .. keyCode = " + keyCode);
					// The menu key or the back key closes an open menu and consumes the key.
					if (keyCode == KeyEvent.KEYCODE_MENU && MyMenu.this.isShowing()) {
						MyMenu.this.dismiss();
						return true;
					}
					if (keyCode == KeyEvent.KEYCODE_BACK && MyMenu.this.isShowing()) {
						MyMenu.this.dismiss();
						return true;
					}
				}
				return false;
			}
		});
		return this;
	}
}
