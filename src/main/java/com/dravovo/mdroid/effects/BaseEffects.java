package com.dravovo.mdroid.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * A dialog's entrance animation: a subclass fills the set in setupAnimation, start plays it.
 */
public abstract class BaseEffects {

    protected long mDuration = 700;

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View view);

    public void start(View view) {
        // setupAnimation runs on every start, and each run fills the same set.
        setupAnimation(view);
        mAnimatorSet.start();
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
