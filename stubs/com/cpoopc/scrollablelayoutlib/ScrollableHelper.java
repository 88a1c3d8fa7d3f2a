// Stand-in for ScrollableLayout (com.cpoopc.scrollablelayoutlib, not served): a vertical layout whose first child
// (the header) scrolls away before the current inner scrollable view scrolls.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

/** Knows the inner view that scrolls once the header is gone. */
public class ScrollableHelper {
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    public View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /** True when the inner view shows its top (or there is none). */
    public boolean isTop() {
        View v = getScrollableView();
        return v == null || !v.canScrollVertically(-1);
    }
}
