/*
 * A GridView measured with a very large AT_MOST height, so it takes the full height of all its
 * rows instead of scrolling inside a parent. It also logs every touch event before handling it
 * normally.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.evnotra.crazy.utils.LogUtil;

/**
 * 测量时展开全部高度，使所有条目都显示出来
 */

public class MyGridView extends GridView {

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two bits hold
		// the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);

	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		LogUtil.log("test5", "onTouchEvent");
		return super.onTouchEvent(ev);
	}
	

}
