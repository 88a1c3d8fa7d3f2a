/*
 * Turns AbsListView scroll callbacks into two hooks for subclasses: a direction change and a stop.
 * Between calls it remembers the first visible position and the top offset of the first child.
 * onScrollDirectionChanged fires only when the direction flips, with 2 for content moving up and 1
 * for content moving down.
 */
package com.evnotra.babytracker.utils;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

public class OnScrollListenerAdapter implements AbsListView.OnScrollListener {
	private int touchSlop = 0;
	private int lastTop = 0;
	private int lastFirstVisibleItem = 0;
	// 滑动方向
	// 0:未知
	// 1:向下
	// 2:向上
	private int scrollDirection = 0;

	/**
	 * Subclasses that override this must call super, or direction tracking stops.
	 */
	@Override
	@CallSuper
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The touch slop is read on the first call, because it needs the view's context.
		if (touchSlop == 0) {
			touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		}
		View topChild = view.getChildAt(0);
		if (topChild != null) {
			int top = topChild.getTop();
			// Example: same first item, lastTop 0, new top -10, slop 8; the view moved up by 10,
			// which is at least 8, so the direction becomes 2.
			if (firstVisibleItem > lastFirstVisibleItem
					|| (firstVisibleItem == lastFirstVisibleItem && lastTop - top >= touchSlop)) {
				if (scrollDirection != 2) {
					scrollDirection = 2;
					onScrollDirectionChanged(scrollDirection);
				}
			} else if (firstVisibleItem < lastFirstVisibleItem
					|| (firstVisibleItem == lastFirstVisibleItem && top - lastTop >= touchSlop)) {
				if (scrollDirection != 1) {
					scrollDirection = 1;
					onScrollDirectionChanged(scrollDirection);
				}
			}
			// The last values are updated even when the movement is below the slop, so a scroll
			// moving less than the slop per callback never changes direction.
			lastTop = top;
			lastFirstVisibleItem = firstVisibleItem;
		}
	}

	/**
	 * 滑动方向改变时回调，由子类重写
	 */
	public void onScrollDirectionChanged(int direction) {
	}

	/**
	 * 滑动停止时回调，由子类重写
	 */
	public void onScrollIdle(int firstVisiblePosition) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			onScrollIdle(view.getFirstVisiblePosition());
		}
	}
}
