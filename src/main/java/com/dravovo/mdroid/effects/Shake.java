/*
 * Moves the view left and right through the listed translationX values, swinging between -25 and
 * 25 pixels and ending at 0, within one mDuration.
 */
package com.dravovo.mdroid.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Shake extends BaseEffects{

	@Override
	protected void setupAnimation(View view) {
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "translationX", 0F, 0.1F,-25f, 0.26F, 25f, 0.42F, -25f, 0.58F, 25f, 0.74F, -25f, 0.9F, 1f, 0F).setDuration(mDuration));
	}

}
