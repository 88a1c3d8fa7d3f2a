/*
 * Lets SwipeRefreshLayout decide whether a pull starts a refresh by asking the child given to
 * setChid whether it can still scroll up; with none set, the default check applies.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/** A pull-to-refresh layout whose pull starts only when the given child is scrolled to its top. */
public class RefreshLayout extends SwipeRefreshLayout {

    private View child;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The child whose scrolling decides whether a pull refreshes. */
    public void setChid(View child) {
        this.child = child;
    }

    @Override
    public boolean canChildScrollUp() {
        return child != null ? child.canScrollVertically(-1) : super.canChildScrollUp();
    }
}
