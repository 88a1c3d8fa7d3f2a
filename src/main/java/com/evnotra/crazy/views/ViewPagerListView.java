/*
 * Remembers where each gesture started and, on every move, compares the total horizontal and
 * vertical travel since then. When the horizontal travel is larger, it refuses to intercept, so
 * the touched row keeps the gesture. Otherwise ListView's own intercept decision applies.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list with pagers in its rows (the home feed's banners): a mostly horizontal drag is left to
 * the row, a vertical one scrolls the list.
 */
public class ViewPagerListView extends ListView {

    private float downX;
    private float downY;

    public ViewPagerListView(Context context) {
        super(context);
    }

    public ViewPagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewPagerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel is measured from the down point, not from the last move; on a tie (e.g.
                // 10 px each way) the list's own decision applies.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
