/*
 * Entrance effect: the view tips up from lying flat, rotationX from 90 to 0, while rising 300
 * pixels into place; the fade-in lasts 1.5 times mDuration.
 */
package com.dravovo.mdroid.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 底部旋转进入
 */
public class RotateBottom extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationX", 90.0F, 0.0F).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "translationY", 300F, 0.0F).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F).setDuration(mDuration*3/2));
	}

}
