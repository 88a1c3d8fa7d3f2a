/*
 * Follows a ViewPager as its page change listener, keeps the current dot index in current and
 * redraws on each change. The three listener callbacks are passed on unchanged to an optional
 * outer listener, so that listener still sees raw pager positions. The height comes from the dot
 * radius, and dots are drawn only when realCount is positive.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one per real page, the current one filled white. With a pager that
 * repeats its pages (an endless banner) the real count is given and the page index is taken
 * modulo it. The dots are centred, or at the right (setmRight).
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * One paint, recoloured for each dot.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp and 8 dp in pixels: on a density 2 screen the radius is 6 and the gap 16.
     */
    private final float radius;
    private final float gap;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int realCount;
    private int current;
    private boolean mRight;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        // Without an adapter the count is 0 and nothing is drawn.
        setViewPagerAndRealCount(pager, pager.getAdapter() != null ? pager.getAdapter().getCount() : 0);
    }

    public void setViewPagerAndRealCount(ViewPager pager, int realCount) {
        // Switching pagers unregisters from the old one so it no longer moves the dots; the same
        // pager is not added twice.
        if (viewPager != pager) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            viewPager = pager;
            viewPager.addOnPageChangeListener(this);
        }
        this.realCount = realCount;
        // With 4 real pages and pager item 10 the current dot is 10 % 4 = 2.
        current = realCount > 0 ? pager.getCurrentItem() % realCount : 0;
        invalidate();
    }

    public int getRealCount() {
        return realCount;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void setmRight(boolean right) {
        mRight = right;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one dot diameter plus vertical padding; the width is whatever the parent
        // allows.
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (realCount <= 0) {
            return;
        }
        // 4 dots of radius 6 with gap 16 take 4 * 12 + 3 * 16 = 96 pixels.
        float rowWidth = realCount * 2 * radius + (realCount - 1) * gap;
        // Right alignment honours the right padding; centring uses the full width.
        float left = mRight ? getWidth() - getPaddingRight() - rowWidth : (getWidth() - rowWidth) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < realCount; i++) {
            // The other dots are white at half alpha.
            fillPaint.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(left + radius + i * (2 * radius + gap), cy, radius, fillPaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        current = realCount > 0 ? position % realCount : 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
