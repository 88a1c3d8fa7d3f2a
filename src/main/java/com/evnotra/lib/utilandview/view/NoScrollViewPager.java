/*
 * A ViewPager whose swiping stays off until setScroll(true) is called.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {
	/**
	 * Defaults to false, so pages change only through code.
	 */
	private boolean isScroll=false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While swiping is off the pager never intercepts, so its child views still receive
		// touches.
		if (isScroll){
			return super.onInterceptTouchEvent(ev);
		}else{
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isScroll){
			return super.onTouchEvent(ev);
		}else{
			// Consumes touches that reach the pager itself, so a swipe neither turns the page nor
			// passes to the parent.
			return true;
		}
	}

	public NoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoScrollViewPager(Context context) {
		super(context);
	}

	public void setScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}
}
