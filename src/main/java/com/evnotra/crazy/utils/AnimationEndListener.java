package com.evnotra.crazy.utils;

import android.view.animation.Animation;

/**
 * 只关心动画结束的AnimationListener
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
