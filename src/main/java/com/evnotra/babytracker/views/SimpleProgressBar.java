/*
 * Draws a horizontal bar whose fill is an inflated image view whose width is animated to match
 * progress out of max. Construction and each change to max or progress post a call to
 * animateWidth, so the bar's width is read later on the UI thread rather than during the
 * constructor or setter. Every run cancels the previous animator, so only the latest target is
 * drawn.
 */
package com.evnotra.babytracker.views;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnotra.babytracker.R;

public class SimpleProgressBar extends FrameLayout {

	private int max = 100;
	private int progress = 0;

	private ImageView progressView;

	private ValueAnimator widthAnimator;

	public SimpleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.l_simple_progress_bar, this);
		setBackgroundResource(R.drawable.bg_simple_progress_bar);
		progressView = findViewById(R.id.iv_progress);
		scheduleAnimation(false);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
		scheduleAnimation(false);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress, boolean immediately) {
		this.progress = progress;
		scheduleAnimation(immediately);
	}

	private void scheduleAnimation(boolean immediately) {
		post(() -> animateWidth(immediately));
	}

	private void animateWidth(boolean immediately) {
		// The target width is the fraction of the bar's current width; for example, max 100,
		// progress 25 and width 400 gives 100 px.
		int toWidth = (int) (progress / (max * 1f) * getWidth());
		int duration = immediately ? 0 : 3000;
		// Without cancelling, an older animator would keep writing its own widths over the new
		// one.
		if (widthAnimator != null) {
			widthAnimator.cancel();
		}
		// Each animation restarts from width 0, so an update regrows the fill from the left edge.
		ValueAnimator valueAnimator = ObjectAnimator.ofInt(0, toWidth).setDuration(duration);
		widthAnimator = valueAnimator;
		valueAnimator.addUpdateListener(animation -> applyAnimatedWidth(animation));
		valueAnimator.start();
	}

	private void applyAnimatedWidth(ValueAnimator animation) {
		FrameLayout.LayoutParams lp = (LayoutParams) progressView.getLayoutParams();
		lp.width = (Integer) animation.getAnimatedValue();
		progressView.setLayoutParams(lp);
	}
}
