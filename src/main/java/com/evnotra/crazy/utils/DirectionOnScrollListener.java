/*
 * Turns list scroll callbacks into direction changes. Each onScroll call compares the first
 * visible item's position and top with the previous call, then reports 2 for scrolling toward the
 * list end or 1 for scrolling toward the start. Subclasses override onScrollDirectionChange, which
 * fires only when the direction differs from the one last reported.
 */
package com.evnotra.crazy.utils;

import android.support.annotation.CallSuper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

public class DirectionOnScrollListener implements AbsListView.OnScrollListener, OnScrollDirectionChangeListener {
    /**
     * 滚动位移最少距离 (避免轻微滚动时也切换方向)
     */
    private int minScrollPixel = 0;
    /**
     * 最上面的可见项的上一个top
     */
    private int oldFirstVisibleItemViewTop = 0;
    /**
     * 最上面的可见项的上一个position
     */
    private int oldFirstVisibleItem = 0;
    /**
     * 上一次滚动的方向
     */
    private int direction = 0;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * 根据首个可见项的位置变化判断滚动方向：2 表示向列表末尾滚动，1 表示向列表开头滚动
     */
    @CallSuper
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The touch slop is read once, on the first callback, because the only Context available
        // comes from the list.
        if (minScrollPixel == 0) {
            minScrollPixel = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
        }

        View topChildView = listView.getChildAt(0);
        if (topChildView != null) {
            int topChildNowTop = topChildView.getTop();
            // For example, if the first item stays the same and its top moves from 0 to -20 with a
            // slop of 16, then 20 ≥ 16 and the direction becomes 2.
            if (firstVisibleItem > oldFirstVisibleItem || (firstVisibleItem == oldFirstVisibleItem && oldFirstVisibleItemViewTop - topChildNowTop >= minScrollPixel)) {
                if (direction != 2) {
                    direction = 2;
                    onScrollDirectionChange(direction);
                }
            } else if ((firstVisibleItem < oldFirstVisibleItem || (firstVisibleItem == oldFirstVisibleItem && topChildNowTop - oldFirstVisibleItemViewTop >= minScrollPixel)) && direction != 1) {
                direction = 1;
                onScrollDirectionChange(direction);
            }
            // The old values are updated on every call, so movements below the slop between two
            // calls never add up to a change.
            oldFirstVisibleItemViewTop = topChildNowTop;
            oldFirstVisibleItem = firstVisibleItem;
        }
    }

    @Override
    public void onScrollDirectionChange(int direction) {

    }
}
