/*
 * Shows a week picture on top of a cell picture, both chosen from the current pregnancy week, and
 * keeps them moving with two endless animators: a slow sway of the week picture and a slow pulse
 * of the cell. A tap on either picture swaps the pulse for a few quick beats, then returns to the
 * slow loop, and passes the tap on to whatever listener was given to setOnClickListener. The
 * animators start when the view is built, restart on attach and stop on detach. The pictures only
 * follow a new week when refreshWeek is called.
 */
package com.evnotra.babytracker.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.utils.CommonUtils;

public class BabyView extends FrameLayout {
    @BindView(R.id.iv_cell)
    ImageView ivCell;
    @BindView(R.id.iv_baby_week)
    ImageView ivBabyWeek;

    private ValueAnimator pulseAnimator;
    private ValueAnimator swayAnimator;
    /**
     * Receives the taps forwarded by startPulseAnimation; it is never registered with the frame
     * itself, so only taps on the two pictures reach it.
     */
    private OnClickListener clickListener;
    /**
     * Starts at -1 so the first refreshWeek, called from initView, loads the pictures unless the
     * current week is itself -1.
     */
    private int week = -1;

    public BabyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout must be inflated into this frame before binding so that iv_cell and
        // iv_baby_week exist, and refreshWeek needs both bound views.
        LayoutInflater.from(getContext()).inflate(R.layout.view_baby, this, true);
        ButterKnife.bind(this);
        refreshWeek();
        // Values run 0 to 8 to -8 and back to 0 over 18 seconds; a repeat count of -1 is
        // ValueAnimator.INFINITE.
        swayAnimator = ObjectAnimator.ofFloat(0, 8, -8, 0);
        swayAnimator.addUpdateListener(this::updateBabyWeek);
        swayAnimator.setRepeatCount(-1);
        swayAnimator.setDuration(18000);
        swayAnimator.start();

        // With an accelerating curve, t² reaches the halfway fraction only at t ≈ 0.71, so the
        // growth to 1.1 takes about 71% of each 7 second cycle and the shrink back is quick.
        pulseAnimator = ObjectAnimator.ofFloat(1, 1.1f, 1);
        pulseAnimator.setInterpolator(new AccelerateInterpolator());
        pulseAnimator.addUpdateListener(this::updateCellScale);
        pulseAnimator.setDuration(7000);
        pulseAnimator.setRepeatCount(-1);
        pulseAnimator.start();
        ivCell.setOnClickListener(this::onCellClick);
        ivBabyWeek.setOnClickListener(this::onBabyWeekClick);
    }

    /**
     * One sway value drives three properties: at 8 the picture turns 8 degrees, shifts 8 pixels
     * right and its height scales to 1 - 8 × 0.002 = 0.984; at -8 it turns and shifts the other
     * way and stretches to 1.016.
     */
    private void updateBabyWeek(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        ivBabyWeek.setRotation(value);
        ivBabyWeek.setTranslationX(value);
        ivBabyWeek.setScaleY(1 - value * 0.002f);
    }

    /**
     * Both axes get the same factor so the cell grows evenly about its centre.
     */
    private void updateCellScale(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        ivCell.setScaleX(value);
        ivCell.setScaleY(value);
    }

    /**
     * Taps on either picture have the same effect.
     */
    private void onCellClick(View v) {
        startPulseAnimation();
    }

    private void onBabyWeekClick(View v) {
        startPulseAnimation();
    }

    private void refreshImages() {
        // Weeks 0 to 41 each have their own picture; any other value, such as 42 or more or a
        // negative week, keeps the week42 picture.
        int res = R.mipmap.week42;
        switch (week) {
            case 0:
                res = R.mipmap.week0;
                break;
            case 1:
                res = R.mipmap.week1;
                break;
            case 2:
                res = R.mipmap.week2;
                break;
            case 3:
                res = R.mipmap.week3;
                break;
            case 4:
                res = R.mipmap.week4;
                break;
            case 5:
                res = R.mipmap.week5;
                break;
            case 6:
                res = R.mipmap.week6;
                break;
            case 7:
                res = R.mipmap.week7;
                break;
            case 8:
                res = R.mipmap.week8;
                break;
            case 9:
                res = R.mipmap.week9;
                break;
            case 10:
                res = R.mipmap.week10;
                break;
            case 11:
                res = R.mipmap.week11;
                break;
            case 12:
                res = R.mipmap.week12;
                break;
            case 13:
                res = R.mipmap.week13;
                break;
            case 14:
                res = R.mipmap.week14;
                break;
            case 15:
                res = R.mipmap.week15;
                break;
            case 16:
                res = R.mipmap.week16;
                break;
            case 17:
                res = R.mipmap.week17;
                break;
            case 18:
                res = R.mipmap.week18;
                break;
            case 19:
                res = R.mipmap.week19;
                break;
            case 20:
                res = R.mipmap.week20;
                break;
            case 21:
                res = R.mipmap.week21;
                break;
            case 22:
                res = R.mipmap.week22;
                break;
            case 23:
                res = R.mipmap.week23;
                break;
            case 24:
                res = R.mipmap.week24;
                break;
            case 25:
                res = R.mipmap.week25;
                break;
            case 26:
                res = R.mipmap.week26;
                break;
            case 27:
                res = R.mipmap.week27;
                break;
            case 28:
                res = R.mipmap.week28;
                break;
            case 29:
                res = R.mipmap.week29;
                break;
            case 30:
                res = R.mipmap.week30;
                break;
            case 31:
                res = R.mipmap.week31;
                break;
            case 32:
                res = R.mipmap.week32;
                break;
            case 33:
                res = R.mipmap.week33;
                break;
            case 34:
                res = R.mipmap.week34;
                break;
            case 35:
                res = R.mipmap.week35;
                break;
            case 36:
                res = R.mipmap.week36;
                break;
            case 37:
                res = R.mipmap.week37;
                break;
            case 38:
                res = R.mipmap.week38;
                break;
            case 39:
                res = R.mipmap.week39;
                break;
            case 40:
                res = R.mipmap.week40;
                break;
            case 41:
                res = R.mipmap.week41;
                break;
        }
        ivBabyWeek.setImageResource(res);
        int cellRes;
        // The ranges are checked in order: week 12 fails < 10 but passes < 15 and gets cell_10_14;
        // negative weeks get cell_0_4, and 20 or more get cell_20_42.
        if (week < 4) cellRes = R.mipmap.cell_0_4;
        else if (week < 10) cellRes = R.mipmap.cell_5_9;
        else if (week < 15) cellRes = R.mipmap.cell_10_14;
        else if (week < 20) cellRes = R.mipmap.cell_15_19;
        else cellRes = R.mipmap.cell_20_42;
        ivCell.setImageResource(cellRes);
    }

    /**
     * Switches the pulse to quick 1.5 second runs, one run plus two repeats, and restores the slow
     * endless loop once they end through the listener added here.
     */
    public void startPulseAnimation() {
        pulseAnimator.cancel();
        pulseAnimator.setDuration(1500);
        pulseAnimator.setRepeatCount(2);
        pulseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Go back to the slow endless pulse after the quick ones
                pulseAnimator.setDuration(7000);
                pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
                pulseAnimator.start();
            }
        });
        pulseAnimator.start();
        // Called after the pulse starts, so the listener runs while the animation is playing; the
        // home header starts a pulse before it sets its listener.
        if (clickListener != null) clickListener.onClick(BabyView.this);
    }

    public void refreshWeek() {
        // Redraws only when the week has changed, so repeated calls within the same week leave the
        // pictures as they are.
        if (week != CommonUtils.getCurrentPregnancyWeeks()) {
            week = CommonUtils.getCurrentPregnancyWeeks();
            refreshImages();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels both animators, so they are not started when the view comes back; the
        // pulse is reset to the slow loop because it may have been cancelled during its quick
        // form.
        if (!swayAnimator.isStarted()) swayAnimator.start();
        if (!pulseAnimator.isStarted()) {
            pulseAnimator.setDuration(7000);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners go first so that cancelling does not start the slow pulse again.
        pulseAnimator.removeAllListeners();
        pulseAnimator.cancel();
        swayAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }
}
