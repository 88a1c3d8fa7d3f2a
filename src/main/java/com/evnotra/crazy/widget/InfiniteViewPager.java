/*
 * Setting an adapter always jumps straight to page 1000 with no scroll animation, so the adapter
 * must report more than 1000 pages. When the height is not fixed, onMeasure measures each attached
 * page at the pager's width with unbounded height. It then passes the tallest height as an exact
 * height to the normal ViewPager measure.
 */
package com.evnotra.crazy.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The months pager of the calendars: its adapter has endless pages and it starts on page 1000
 * (the listeners count months from there), so it can be swiped back and forth without end. Its
 * height follows its page when the layout leaves it open (wrap_content).
 */
public class InfiniteViewPager extends ViewPager {

    public static final int OFFSET = 1000;

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        setCurrentItem(OFFSET, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact height from the layout is used as given; any other mode is measured here.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            // Only the pages the pager has attached at the moment count, so the height can change
            // as pages are added and removed.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children, or only zero-height pages, the original spec is kept.
            if (height > 0) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
