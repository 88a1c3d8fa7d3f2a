/*
 * Extends ScrollableLayout with a canScroll flag; while it is false the layout never intercepts
 * touches, so the header stays put and child views get every event. isCollapsed and scrollToTop
 * wrap the parent's sticky state and scroll position.
 */
package com.evnotra.babytracker.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;

/**
 * The home page's layout: its header scrolls away before the pages under it; it can be locked
 * (setCanScroll(false)) and sent back to the top.
 */
public class HeaderVP extends ScrollableLayout {

    private boolean canScroll = true;

    public HeaderVP(Context context) {
        super(context);
    }

    public HeaderVP(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The header is scrolled away completely. */
    public boolean isCollapsed() {
        return isSticked();
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With canScroll false this always returns false, so drags reach the child views instead
        // of moving the header.
        return canScroll && super.onInterceptTouchEvent(ev);
    }
}
