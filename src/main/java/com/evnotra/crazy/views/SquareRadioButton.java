/*
 * A RadioButton that is measured and sized as a square whose side follows its width.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * TODO<正方形RadioButton>
 */
public class SquareRadioButton extends RadioButton {

	public SquareRadioButton(Context context) {
		super(context);
	}

	public SquareRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareRadioButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Passing the width spec for both dimensions makes the height measured under the same
		// constraint as the width.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Reports the width to the superclass as the new height as well.
		super.onSizeChanged(w, w, oldw, oldh);
	}

}
