/*
 * A HorizontalScrollView that passes each new horizontal scroll position to one
 * HorizontalScrollListener, signals when scrolling has stopped, and reports when an over-scroll is
 * clamped at either horizontal edge. onScrollChanged records the last scroll delta and forwards
 * the new x. A stop is reported when that delta is at most 2 px either way and the last touch
 * event was ACTION_UP, so both a scroll step and the finger lift can trigger it. onOverScrolled
 * fires the edge callback once, then stays quiet until the next ACTION_UP re-arms canFireAction.
 */
package com.evnotra.crazy.views.bbtchart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.evnotra.crazy.utils.LogUtil;

public class ScrollListenableHorizontalScrollView extends HorizontalScrollView {
	public ScrollListenableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollListenableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollListenableHorizontalScrollView(Context context) {
		super(context);
	}

	public interface HorizontalScrollListener {
		void onScroll(ScrollListenableHorizontalScrollView view, int scrollx);
		void onScrollStoped(ScrollListenableHorizontalScrollView view);
	}
	
	/**
	 * Stores the step from the previous position. Scrolling from 100 to 103 stores 3, which fails
	 * the stop check; a fling settling from 101 to 102 stores 1, which can pass it.
	 */
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		lastTimeScrollx = l-oldl;
		
		if (scrollListener != null) {
			scrollListener.onScroll(this, l);
			notifyIfScrollStoped();
		}
	}
	
	/**
	 * Both conditions are needed: a small last step and a released finger. While a fling slowly
	 * decays, each small step passes, so the stop callback can fire more than once.
	 */
	private void notifyIfScrollStoped() {
		if (scrollListener != null) {
			if (Math.abs(lastTimeScrollx) <= 2) {
				if (hasRealse){
					scrollListener.onScrollStoped(this);
				}
			}
		}
	}
	
	/**
	 * Starts true, so a programmatic scroll with no touch yet can report a stop.
	 */
	private boolean hasRealse = true;
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// DOWN, MOVE and CANCEL all set this false; only UP sets it true. On UP, the stop check
		// reuses the delta from the last scroll change, and the edge callback is re-armed.
		hasRealse = ev.getAction() == MotionEvent.ACTION_UP;
		if(hasRealse){
			notifyIfScrollStoped();
			canFireAction = true;
		}
		return super.onTouchEvent(ev);
	}
	
	public HorizontalScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(HorizontalScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	private HorizontalScrollListener scrollListener;
	
	private int lastTimeScrollx;
	
	private OnOverScrolledListener onOverScrolledListener;
	
	private boolean canFireAction = true;
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		// Both edge checks share one flag, so once the right edge fires, the left-edge check in
		// the same call is skipped.
		if(canFireAction){
			// The right edge counts as reached only when scrollX plus the view width, less its right
			// padding, equals the content range.
			if(clampedX&&(scrollX+ getWidth() - getPaddingRight()==computeHorizontalScrollRange())){
				canFireAction = false;
				LogUtil.log("test2", "下一个 ");
				if(onOverScrolledListener!=null){
					onOverScrolledListener.overScrolled(true);
				}
			}	
		}
		if(canFireAction){
			// The left edge is a clamped scroll at position 0 and reports false, meaning the
			// previous item.
			if(clampedX&&(scrollX==0)){
				canFireAction = false;
				LogUtil.log("test2", "上一个 ");
				if(onOverScrolledListener!=null){
					onOverScrolledListener.overScrolled(false);
				}
			}	
		}
		
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	public interface OnOverScrolledListener{
		void overScrolled(boolean toNext);
	}

	public void setOnOverScrolledListener(OnOverScrolledListener onOverScrolledListener) {
		this.onOverScrolledListener = onOverScrolledListener;
	}
}
