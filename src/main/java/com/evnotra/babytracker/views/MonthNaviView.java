/*
 * Holds a year and month, starting at today's in the default time zone, and shows them in the
 * label with previous and next enabled only while the month stays within the optional start and
 * end dates. prevMonth, nextMonth and currentMonth all go through moveTo, which redraws and then
 * tells the listener, while changing a bound only redraws. The bounds compare months alone and
 * ignore their days.
 */
package com.evnotra.babytracker.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evnotra.babytracker.R;

import java.util.Locale;

import butterknife.ButterKnife;
import hirondelle.date4j.DateTime;

/**
 * Steps through months between a start and an end date: previous, next, and the date label that
 * goes back to the current month; each change tells the listener the year and month shown.
 */
public class MonthNaviView extends LinearLayout {

    /** Told the month now shown (month 1-12). */
    public interface OnMonthChanged {
        void onMonthChanged(int year, int month);
    }

    AppCompatImageButton ibPrev;
    AppCompatTextView tvDate;
    AppCompatImageButton ibNext;

    private OnMonthChanged listener;
    private DateTime startDate;
    private DateTime endDate;
    private int year;
    private int month;

    public MonthNaviView(Context context) {
        this(context, null);
    }

    public MonthNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_month_navi, this, true);
        ButterKnife.bind(this, this);
        DateTime today = DateTime.today(java.util.TimeZone.getDefault());
        year = today.getYear();
        month = today.getMonth();
        // show uses the views of the inflated layout, so it runs only after inflating and binding.
        show();
    }

    public void setOnMonthChanged(OnMonthChanged listener) {
        this.listener = listener;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
        show();
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
        show();
    }

    void prevMonth() {
        if (canGoBack()) {
            // January wraps to December of the year before, e.g. 2020/01 goes to 2019/12.
            moveTo(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
        }
    }

    void nextMonth() {
        if (canGoOn()) {
            moveTo(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
        }
    }

    void currentMonth() {
        DateTime today = DateTime.today(java.util.TimeZone.getDefault());
        moveTo(today.getYear(), today.getMonth());
    }

    private void moveTo(int newYear, int newMonth) {
        year = newYear;
        month = newMonth;
        show();
        if (listener != null) {
            listener.onMonthChanged(year, month);
        }
    }

    private boolean canGoBack() {
        // Months are compared as year*12+month, so 2020/01 (24241) comes after 2019/12 (24240); a
        // null start date leaves no lower bound.
        return startDate == null || year * 12 + month > startDate.getYear() * 12 + startDate.getMonth();
    }

    private boolean canGoOn() {
        return endDate == null || year * 12 + month < endDate.getYear() * 12 + endDate.getMonth();
    }

    private void show() {
        // E.g. 2020年03月, the month padded to two digits.
        tvDate.setText(String.format(Locale.CHINA, "%d年%02d月", year, month));
        ibPrev.setEnabled(canGoBack());
        ibNext.setEnabled(canGoOn());
    }
}
