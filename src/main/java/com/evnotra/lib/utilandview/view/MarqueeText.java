/*
 * A text view that always reports itself focused, so TextView behaviour that depends on focus,
 * such as a marquee scroll, runs without real focus.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MarqueeText extends AppCompatTextView {

	public MarqueeText(Context context) {
		super(context);
	}

	/**
	 * 在xml文件中使用，必须要有此方法
	 */
	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 在xml文件中使用，必须要有此方法
	 */
	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 重写此方法，让TextView获取焦点
	 */
	@Override
	public boolean isFocused() {
		// Returns true whatever the actual focus state, so several instances can all scroll at
		// once.
		return true;
	}

	/**
	 * 空实现，忽略焦点变化
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}
}
