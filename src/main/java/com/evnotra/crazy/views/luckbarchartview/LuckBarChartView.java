/*
 * Wraps a LuckBarChart in a FrameLayout inside this horizontal scroll view and forwards data,
 * listeners and pan requests to it. The chart is registered as the scroll listener, so scrolling
 * drives its viewport and snapping. A touch whose down and up points stay within the system touch
 * slop on both axes is passed to the chart's performClick as a tap. panTo defers its scroll with
 * post, so it runs on a later pass of the UI thread's queue instead of at once.
 */
package com.evnotra.crazy.views.luckbarchartview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.evnotra.crazy.views.bbtchart.ScrollListenableHorizontalScrollView;

import java.util.List;

public class LuckBarChartView extends ScrollListenableHorizontalScrollView {
    private LuckBarChart lbc;

    public LuckBarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LuckBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LuckBarChartView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        FrameLayout parent = new FrameLayout(context);
        // A wrap_content width lets the frame grow to the width the chart sets for itself in
        // setDataList.
        LayoutParams wrapfill = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        parent.setLayoutParams(wrapfill);

        lbc = new LuckBarChart(context);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lbc.setLayoutParams(lp2);
        parent.addView(lbc);
        setScrollListener(lbc);
        setHorizontalScrollBarEnabled(false);
        addView(parent);
        // The platform touch slop in pixels, used as the tap threshold.
        minScrollDis = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public LuckBarChart getBarChart() {
        return lbc;
    }

    /**
     * 设置填充的数据
     *
     * @param barDates barDate的集合
     */
    public void setDataList(List<BarData> barDates) {
        lbc.setDataList(barDates);
    }

    /**
     * 设置平移
     */
    public void setOnPanListener(LuckBarChart.OnPanListener onPanListener) {
        lbc.setOnPanListener(onPanListener);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(final LuckBarChart.OnItemClickListener onItemClickListener) {
        lbc.setOnItemClickListener(onItemClickListener);
    }

    /**
     * @param xValue
     * @param smooth 是否有滚动效果
     */
    public void panTo(final int xValue, final boolean smooth) {
        post(new Runnable() {
            public void run() {
                lbc.panTo(LuckBarChartView.this, xValue, smooth);
            }
        });
    }

    public int getBarCountPerScreen() {
        return lbc.getBarCountPerScreen();
    }

    private float downX;
    private float downY;
    private int minScrollDis;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event still reaches super.onTouchEvent, so scrolling and the base class's release
        // and stop tracking keep working.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = ev.getX();
                this.downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX();
                float upY = ev.getY();
                // These coordinates are relative to this view, not the scrolled content;
                // performClick adds the scroll offset.
                if (isClick(downX, upX, downY, upY)) {
                    performItemClick(upX, upY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_MOVE:
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void performItemClick(float upX, float upY) {
        lbc.performClick(upX, upY);
    }

    /**
     * Movement must be strictly less than the slop on both axes to count as a tap.
     */
    private boolean isClick(float dx, float ux, float dy, float uy) {
        boolean xInSlop = Math.abs(dx - ux) < minScrollDis;
        boolean yInSlop = Math.abs(dy - uy) < minScrollDis;
        return xInSlop && yInSlop;
    }
}
