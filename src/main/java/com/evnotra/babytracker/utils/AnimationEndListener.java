/*
 * An animation listener with empty bodies, so subclasses override only the callbacks they need,
 * typically onAnimationEnd.
 */
package com.evnotra.babytracker.utils;

import android.view.animation.Animation;

/** An AnimationListener for those that only want onAnimationEnd. */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Empty by default. Override this to act when the animation finishes.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
