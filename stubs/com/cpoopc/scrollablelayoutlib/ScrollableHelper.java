// Stand-in for ScrollableLayout (com.cpoopc.scrollablelayoutlib, not served): a vertical layout whose first child
// (the header) scrolls away before the current inner scrollable view scrolls.
package com.cpoopc.scrollablelayoutlib;

import android.view.View;

import com.cpoopc.scrollablelayoutlib.a.a_2;

/** Knows the inner view that scrolls once the header is gone. a(c) = setCurrentScrollableContainer. */
public class ScrollableHelper {
    public interface ScrollableContainer extends a_2 {
    }

    private a_2 mCurrentScrollableContainer;

    public void setCurrentScrollableContainer(a_2 container) {
        mCurrentScrollableContainer = container;
    }

    public void a(a_2 container) {
        setCurrentScrollableContainer(container);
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
