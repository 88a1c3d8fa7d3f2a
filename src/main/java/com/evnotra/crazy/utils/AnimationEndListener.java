/*
 * Gives all three callbacks empty bodies, so a subclass overrides only onAnimationEnd.
 */
package com.evnotra.crazy.utils;

import android.view.animation.Animation;

/**
 * 只关心动画结束的AnimationListener
 */
public class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }
}
