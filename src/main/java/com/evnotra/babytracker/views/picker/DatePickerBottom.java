/*
 * A day, month and year wheel chooser backed by a single Calendar, labelled with plain numbers.
 * Each wheel change writes its field into the calendar, year and month through setKeepingDay so
 * the day is clamped to the new month's length. updateDisplay then copies the calendar back onto
 * every wheel, resizes the day wheel and calls the OnBottomDateChangeListener. setDate swaps in a
 * new calendar and refreshes the same way; the year wheel is fixed at 1950 to 2100.
 */
package com.evnotra.babytracker.views.picker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.Calendar;

public class DatePickerBottom extends FrameLayout {
    /**
     * Month wheel values 0 to 11 are shown as 1 to 12.
     */
    final private static String[] MONTHS = {"1", "2", "3", "4",
            "5", "6", "7", "8", "9", "10", "11", "12",
    };
    final private static String[] DAYS = {"1", "2", "3", "4",
            "5", "6", "7", "8", "9", "10", "11", "12",
            "13", "14", "15", "16", "17", "18", "19", "20",
            "21", "22", "23", "24", "25", "26", "27", "28",
            "29", "30", "31"
    };
    private NumberPicker dayPicker;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    /**
     * Source of truth for the date; the wheels mirror it after every updateDisplay.
     */
    private Calendar calendar;
    private OnBottomDateChangeListener listener;

    public DatePickerBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        LayoutInflater.from(context).inflate(R.layout.date_picker_bottom, this, true);
        dayPicker = (NumberPicker) findViewById(R.id.date_day);
        monthPicker = (NumberPicker) findViewById(R.id.date_month);
        yearPicker = (NumberPicker) findViewById(R.id.date_year);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        // Overwritten by updateDisplay at the end of the constructor.
        dayPicker.setValue(20);
        dayPicker.setDisplayedValues(DAYS);

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(MONTHS);
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        yearPicker.setMinValue(1950);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(calendar.get(Calendar.YEAR));

        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onYearChanged(picker, oldVal, newVal));
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMonthChanged(picker, oldVal, newVal));
        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onDayChanged(picker, oldVal, newVal));
        updateDisplay();
    }

    private void onYearChanged(NumberPicker picker, int oldVal, int newVal) {
        // A day past the end of the new month is clamped to the last day of that month.
        setKeepingDay(Calendar.YEAR, newVal);
        updateDisplay();
    }

    private void onMonthChanged(NumberPicker picker, int oldVal, int newVal) {
        setKeepingDay(Calendar.MONTH, newVal);
        updateDisplay();
    }

    /**
     * Example: on 30 March 2023 with month set to 1, the day goes to 1, the month to February,
     * whose maximum is 28, and the day is restored as min(30, 28) = 28; without the detour through
     * day 1 the lenient calendar would turn 30 February into 2 March.
     */
    private void setKeepingDay(int field, int value) {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(field, value);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private void onDayChanged(NumberPicker picker, int oldVal, int newVal) {
        calendar.set(Calendar.DAY_OF_MONTH, newVal);
        updateDisplay();
    }

    private void updateDisplay() {

        // The day range is updated before the day value so the value always fits the current
        // month.
        dayPicker.setMinValue(calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        yearPicker.setValue(calendar.get(Calendar.YEAR));

        // Called after each refresh, from wheel changes and setDate alike; month is zero-based.
        if (listener != null) {
            listener.onValueChanged(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }


    public void setDate(@NonNull DateTime dateTime) {
        // The calendar is replaced, not updated, so later wheel changes act on the converted date.
        calendar = DateUtils2.toCalendar(dateTime);
        updateDisplay();
    }

    //设置日期选择器的visibility
    public void setDayPickerVisibility(int visibility) {
        dayPicker.setVisibility(visibility);
        requestLayout(); // 请求重新布局
    }

    /**
     * 当年月日发生变化，接口回调
     */
    public interface OnBottomDateChangeListener {
        /**
         * month is zero-based, as in Calendar.MONTH.
         */
        void onValueChanged(int year, int month, int day);
    }

    public void setOnValueChangeListener(OnBottomDateChangeListener listener) {
        this.listener = listener;
    }
}
