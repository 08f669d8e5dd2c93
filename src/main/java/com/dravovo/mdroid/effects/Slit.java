/*
 * Entrance effect: the view starts edge-on at rotationY 90 and pauses near 88 before turning flat.
 * Meanwhile it grows from zero scale with a pause at 0.9 and fades in over 1.5 times mDuration.
 */
package com.dravovo.mdroid.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Slit extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 90f, 88f, 88f, 45f, 0f).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0f, 0.4f, 0.8f, 1.0f).setDuration(mDuration*3/2),
				ObjectAnimator.ofFloat(view, "scaleX", 0.0F, 0.5F,0.9F,0.9F,1.0F).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 0.0F, 0.5F,0.9F,0.9F,1.0F).setDuration(mDuration));
	}

}
