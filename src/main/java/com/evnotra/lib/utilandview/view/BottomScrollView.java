/*
 * Reports overscroll at the bottom: when onOverScrolled gets a positive scrollY and a listener is
 * set, the listener receives clampedY. At the top scrollY is 0, so only bottom clamps arrive with
 * true.
 */
package com.evnotra.lib.utilandview.view;

import android.widget.ScrollView;

/**
 * Description: 监听滚动到底部的ScrollView
 */

public class BottomScrollView extends ScrollView {

    /**
     * Null until set, and then nothing is reported.
     */
    private ScrollToBottomListener listener;

    @Override
    protected void onOverScrolled(int scrollX, int scrollY,
                                  boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollY > 0 && listener != null) {
            listener.onScrollToBottom(clampedY);
        }
    }

    public void setOnScrollToBottomLintener(ScrollToBottomListener lintener) {
        this.listener = lintener;
    }

    protected BottomScrollView() {
        super(null);
    }

    public interface ScrollToBottomListener {
        /**
         * 是否滚动到底部
         *
         * @param isBottom 是否滚动到底部
         */
        void onScrollToBottom(boolean isBottom);
    }
}
