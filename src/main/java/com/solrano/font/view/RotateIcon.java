/*
 * An ImageView showing a fixed drawable; it loads a rotate animation once in its constructor, so
 * startRotate replays that same Animation and stopRotate clears it.
 */
package com.solrano.font.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solrano.font.R;

public class RotateIcon extends ImageView {
	
	private Animation rotate = null;

	public RotateIcon(Context context) {
		super(context);

        setImageResource(R.drawable.logo3);
		rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
	}

	public void startRotate(){
		startAnimation(rotate);
	}
	
	public void stopRotate(){
		clearAnimation();
	}

}
