/*
 * Fills an ad container with one white row holding the logo, the app name and a close label, then
 * makes the container visible.
 */
package com.solrano.font.bll;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.app.common.utils.ViewHelper;
import com.solrano.font.R;

/**
 * 广告栏：显示本应用自己的广告
 */
public class AdsHandle {

	/**
	 * Earlier content is removed first, so calling this again replaces the row instead of adding a
	 * second one. The close label always hides adsView and then calls onCloseAdsListener if it is
	 * not null.
	 */
	public static void loadIndexMyselfAds(Activity act, final ViewGroup adsView, final View.OnClickListener onCloseAdsListener) {
		adsView.removeAllViews();
		LinearLayout ll = new LinearLayout(act);
		ll.setLayoutParams(ViewHelper.getLLParam(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setBackgroundColor(Color.WHITE);

		ImageView logo = new ImageView(act);
		logo.setImageResource(R.drawable.logo3);
		ll.addView(logo);

		TextView name = new TextView(act);
		// A width of 0 with weight 1 lets the name take the space between the logo and the close
		// label, which pushes the close label to the right edge.
		name.setLayoutParams(ViewHelper.getLLParam(0, LayoutParams.WRAP_CONTENT, 1));
		name.setText(R.string.app_name);
		name.setTextColor(Color.BLACK);
		ll.addView(name);

		TextView close = new TextView(act);
		close.setText("关闭");
		close.setTextColor(Color.BLACK);
		close.setPadding(10, 10, 10, 10);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adsView.setVisibility(View.GONE);
				if (onCloseAdsListener != null) {
					onCloseAdsListener.onClick(v);
				}
			}
		});
		ll.addView(close);

		adsView.addView(ll);
		// The container may start out GONE, as GridViewAct's bar does, so it is shown only after
		// it is filled.
		adsView.setVisibility(View.VISIBLE);
	}
}
