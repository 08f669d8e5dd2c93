/*
 * Entrance effect: the view spins three full turns, 1080 degrees down to 0, while growing from a
 * tenth of its size to full; the fade-in runs 1.5 times longer than the spin.
 */
package com.dravovo.mdroid.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotation", 1080F, 720F, 360F, 0F).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F).setDuration(mDuration*3/2),
				ObjectAnimator.ofFloat(view, "scaleX", 0.1F, 0.5F,1.0F).setDuration(mDuration),
				ObjectAnimator.ofFloat(view, "scaleY", 0.1F, 0.5F,1.0F).setDuration(mDuration));
	}

}
