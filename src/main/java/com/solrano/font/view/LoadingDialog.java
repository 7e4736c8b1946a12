/*
 * Shows a dialog holding only a centered RotateIcon, which spins from show() until dismiss().
 */
package com.solrano.font.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.app.common.utils.ViewHelper;
import com.solrano.font.R;

public class LoadingDialog extends Dialog{
	private RotateIcon rotate = null;
	public LoadingDialog(Context context) {
		super(context,R.style.dialog);
		LinearLayout ll = new LinearLayout(getContext());
		ll.setLayoutParams(ViewHelper.getLLParam(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		ll.setGravity(Gravity.CENTER);
		rotate = new RotateIcon(getContext());
		ll.addView(rotate);
		setContentView(ll);
	}
	
	@Override
	public void show() {
		super.show();
		rotate.startRotate();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The rotation stops after the window is dismissed, and show() restarts it for each later
		// display.
		rotate.stopRotate();
	}
	
}
