/*
 * Lets a ViewPager sit inside a scrolling parent by deciding, during each drag, whether the pager
 * or the parent handles the gesture. On each move it compares horizontal and vertical travel since
 * the touch-down. Mostly vertical motion lets the parent intercept; otherwise the parent is asked
 * not to. Lifting or cancelling the touch resets the state and returns control to the parent.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerWihtListView extends ViewPager {
    private boolean isInViewPager = false;
    private float mLastMotionX;
    private float mLastMotionY;

    public ViewPagerWihtListView(Context context) {
        super(context);
    }

    public ViewPagerWihtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isInViewPager = true;
                mLastMotionX = event.getX();
                mLastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isInViewPager) {
                    // Travel is measured from the down point, not from the previous move. For
                    // example, 30 px right and 10 px down keeps the gesture in the pager, while 10
                    // px right and 30 px down releases it to the parent. Equal distances count as
                    // horizontal.
                    if (Math.abs(x - mLastMotionX) < Math.abs(y - mLastMotionY)) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isInViewPager = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
