// Stand-in for NCalendar (com.necer, not served): a month calendar view; the painter draws each day.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.necer.entity.NDate;

import org.joda.time.LocalDate;

/**
 * Shows the six weeks around a month (Monday first). A tap selects a day, a sideways swipe shows the
 * next or previous month and selects its first day (or today in today's month).
 */
public class CustomCalendar extends View {
    public static final int WEEK = 100;
    public static final int MONTH = 101;
    private static final int ROWS = 6;

    private LocalDate mSelected = LocalDate.now();
    private CalendarPainter mPainter;
    private com.necer.a.a mListener;
    private int mMarginTop, mMarginBottom;
    private final GestureDetector mGestures;

    public CustomCalendar(Context context) {
        this(context, null);
    }

    public CustomCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                LocalDate day = dayAt(e.getX(), e.getY());
                if (day != null) select(day, true);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
                LocalDate month = mSelected.withDayOfMonth(1).plusMonths(vx < 0 ? 1 : -1);
                LocalDate today = LocalDate.now();
                boolean thisMonth = month.getYear() == today.getYear() && month.getMonthOfYear() == today.getMonthOfYear();
                select(thisMonth ? today : month, false);
                return true;
            }
        });
    }

    public int getState() {
        return MONTH;
    }

    /** Extra space above the first and below the last row. */
    public void setLineMargin(int top, int bottom) {
        mMarginTop = top;
        mMarginBottom = bottom;
        requestLayout();
        invalidate();
    }

    public void setPainter(CalendarPainter painter) {
        mPainter = painter;
        invalidate();
    }

    /** The listener hears the current selection once the view is up, then every change. */
    public void setOnCalendarChangedListener(com.necer.a.a listener) {
        mListener = listener;
        post(() -> {
            if (mListener != null) {
                mListener.a(getState() == MONTH);
                mListener.a(new NDate(mSelected), false);
            }
        });
    }

    public void toToday() {
        select(LocalDate.now(), false);
    }

    /** Selects the day given as "yyyy-M-d". */
    public void jumpDate(String formatDate) {
        String[] p = formatDate.trim().split("-");
        select(new LocalDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])), false);
    }

    private void select(LocalDate day, boolean isClick) {
        mSelected = day;
        invalidate();
        if (mListener != null) mListener.a(new NDate(day), isClick);
    }

    /** The Monday on or before the first of the shown month. */
    private LocalDate firstShown() {
        LocalDate first = mSelected.withDayOfMonth(1);
        return first.minusDays(first.getDayOfWeek() - 1);
    }

    private float rowHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom() - mMarginTop - mMarginBottom) / (float) ROWS;
    }

    private float colWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 7f;
    }

    private LocalDate dayAt(float x, float y) {
        int col = (int) ((x - getPaddingLeft()) / colWidth());
        int row = (int) ((y - getPaddingTop() - mMarginTop) / rowHeight());
        if (col < 0 || col > 6 || row < 0 || row >= ROWS) return null;
        return firstShown().plusDays(row * 7 + col);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int rowHeight = (int) (50 * getResources().getDisplayMetrics().density);
        int height = ROWS * rowHeight + mMarginTop + mMarginBottom + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPainter == null) return;
        LocalDate day = firstShown();
        LocalDate today = LocalDate.now();
        float w = colWidth(), h = rowHeight();
        RectF rect = new RectF();
        for (int i = 0; i < ROWS * 7; i++, day = day.plusDays(1)) {
            float left = getPaddingLeft() + (i % 7) * w, top = getPaddingTop() + mMarginTop + (i / 7) * h;
            rect.set(left, top, left + w, top + h);
            mPainter.onDrawDay(canvas, rect, day, day.getMonthOfYear() == mSelected.getMonthOfYear(), day.equals(today),
                    day.equals(mSelected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestures.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
