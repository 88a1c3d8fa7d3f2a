/*
 * Slides a floating view out of sight or back in, depending on the scroll direction codes of
 * OnScrollDirectionChangeListener.
 */
package com.evnotra.crazy.utils;

import android.view.View;

/**
 * 列表滚动时浮动按钮的显示与隐藏
 */
public class ScrollUtil {

    /**
     * Animation length in milliseconds for both hiding and showing.
     */
    private static final long DURATION = 300;

    /** 向列表末尾滚动(2)时把控件移出屏幕底部，向开头滚动(1)时移回 */
    public static void animateByScrollDirection(View view, int direction) {
        if (view == null) {
            return;
        }
        if (direction == 2) {
            // Moves the view by the space between its top and the parent's bottom, so it ends just
            // below the parent: parent height 1000 and top 900 give 100; without a View parent its
            // own height is used.
            int distance = view.getParent() instanceof View
                    ? ((View) view.getParent()).getHeight() - view.getTop() : view.getHeight();
            view.animate().translationY(distance).setDuration(DURATION).start();
        } else if (direction == 1) {
            // Translation 0 returns the view to its laid-out position; directions other than 1 and
            // 2 leave it as it is.
            view.animate().translationY(0).setDuration(DURATION).start();
        }
    }
}
