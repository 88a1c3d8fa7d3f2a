/*
 * A ViewPager that sizes its own height to one child. onMeasure measures the child at
 * currentPosition with no height limit and then fixes the pager to that child's height. The page
 * listener, added only in the attrs constructor, updates currentPosition when the page changes.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 *   让 ViewPager 高度适配内容高度
 *
 */
public class HeightWrapViewPager extends ViewPager {
    private int height = 0;
    /**
     * Stays 0 when the one-argument constructor is used, because that constructor adds no page
     * listener.
     */
    private int currentPosition;

    public HeightWrapViewPager(Context context) {
        super(context);
    }

    public HeightWrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 切换页面时刷新高度
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Setting the layout params requests a new layout, so onMeasure runs again for the
                // new position; the cast requires the parent to be a LinearLayout.
                currentPosition = position ;
                LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) getLayoutParams() ;
                if (p == null) {
                    p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                } else {
                    p.height = height ;
                }
                setLayoutParams(p);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses currentPosition as a child index; if there is no such child, the height spec passed
        // in is used.
        View currentView = getChildAt(currentPosition);
        if(currentView != null){
            // UNSPECIFIED lets the child report its full natural height, which then becomes an
            // EXACTLY spec for the pager.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
