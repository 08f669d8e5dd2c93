/*
 * Entrance effect: the view swings in around its vertical axis, rotationY from 90 to 0, while
 * sliding 300 pixels from the left; the fade-in lasts 1.5 times mDuration.
 */
package com.dravovo.mdroid.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 左边旋转进入
 */
public class RotateLeft extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 90.0F, 0.0F).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationX", -300F, 0.0F).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F).setDuration(mDuration*3/2));
	}

}
