/*
 * Entrance effect: the view shrinks from twice its size to normal (2.0, 1.5, 1.0) while fading in;
 * the fade takes 1.5 times mDuration, e.g. 450 ms when mDuration is 300.
 */
package com.dravovo.mdroid.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", 2.0F, 1.5F, 1.0F)
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 2.0F, 1.5F, 1.0F)
						.setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F).setDuration(
						mDuration * 3 / 2));
	}

}
