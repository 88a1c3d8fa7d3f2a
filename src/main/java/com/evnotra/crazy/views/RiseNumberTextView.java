/*
 * Animates a TextView's text from a start value up to a target, either as whole numbers or as
 * numbers with two decimals. A withNumber overload stores the target, chooses int or float mode
 * and derives the start value, and setDuration sets the length. start then runs a ValueAnimator
 * whose update callback writes each frame's value as text. The shared playing state blocks a
 * second start until the running animation reaches its end, where the end listener, if set, is
 * called. Call withNumber before start, since start reads the stored target and start value.
 */
package com.evnotra.crazy.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evnotra.crazy.R;

import java.text.DecimalFormat;

public class RiseNumberTextView extends TextView implements IRiseNumber {
	private static final int STOPPED = 0;
	private static final int RUNNING = 1;

	private float number;
	private float fromNumber;// 动画起始值
	private int mPlayingState = STOPPED;
	private long duration = 1500;

	/**
	 * Chooses the animation path in start: 1 runs runInt, and any other value runs runFloat.
	 */
	private int numberType = 2;// (1 is int type,2 is float type)
	private DecimalFormat fnum = new DecimalFormat("##0.00");
	/**
	 * Upper bounds for 1 to 10 decimal digits; sizeOfInt returns the index of the first bound not
	 * below its argument, plus one.
	 */
	static final int sizeTable[] = { 9, 99, 999, 9999, 99999, 999999, 9999999,
			99999999, 999999999, Integer.MAX_VALUE };// 10的n次方减1

	private EndListener mEndListener = null;

	@Override
	public void setOnEndListener(EndListener listener) {
		mEndListener = listener;
	}

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.setTextColor(context.getResources().getColor(R.color.common_text));
		this.setTextSize(30);

	}

	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isRunning() {
		return (mPlayingState == RUNNING);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// fnum is also created at its declaration, so a view built in code has a formatter too.
		fnum = new DecimalFormat("##0.00");
	}

	private void runFloat() {
		ValueAnimator animator = ValueAnimator.ofFloat(fromNumber, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				RiseNumberTextView.this.setText(fnum.format(Float
						.parseFloat(animation.getAnimatedValue().toString())));
				// The fraction reaches 1 only on the last frame, so the state is reset and the
				// listener told there.
				if(animation.getAnimatedFraction()>=1){
					
					mPlayingState = STOPPED;
					if (mEndListener != null) {
						mEndListener.onEndFinish();
					}
				}
			}
		});
		animator.start();
	}

	private void runInt() {
		ValueAnimator animator = ValueAnimator.ofInt((int) fromNumber,
				(int) number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				RiseNumberTextView.this
						.setText(animation.getAnimatedValue().toString());
				if(animation.getAnimatedFraction()>=1){
					
						mPlayingState = STOPPED;
						if (mEndListener != null) {
							mEndListener.onEndFinish();
						}
				}
			}
		});
		animator.start();
	}

	static int sizeOfInt(int x) {
		for (int i = 0;; i++)
			if (x <= sizeTable[i])
				return i + 1;
	}

	@Override
	public void start() {
		if (!isRunning()) {
			mPlayingState = RUNNING;
			if (numberType == 1) {
				runInt();
			} else {
				runFloat();
			}
		}
	}

	@Override
	public void withNumber(float number) {
		this.number = number;
		numberType = 2;
		if (this.number > 1000) {
			// Starts one power of ten below the target: 5000 has 4 digits, giving level 3, so it
			// counts up from 4000. At 1000 or less it starts at half, so 7 counts up from 3.5.
			int level = sizeOfInt((int) this.number) - 1;
			fromNumber = this.number - (float) Math.pow(10, level);
		} else {
			fromNumber = this.number / 2;
		}
	}

	@Override
	public void withNumber(int number) {
		this.number = number;
		numberType = 1;
		if (number > 1000) {
			// Here the step is two digits smaller, so 5000 counts up from 4900, and 7 starts at 3
			// through integer division.
			int level = sizeOfInt(number) - 2;
			fromNumber = (float) number - (float) Math.pow(10, level);
		} else {
			fromNumber = number / 2;
		}
	}

	public void withNumber(int number, int fromNum) {
		this.number = number;
		numberType = 1;
		this.fromNumber = fromNum;
	}

	@Override
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public static interface EndListener {
		public void onEndFinish();
	}
}
