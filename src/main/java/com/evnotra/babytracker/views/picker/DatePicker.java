/*
 * A three-wheel date chooser (day, month, year) that keeps one Calendar as the source of truth.
 * Each wheel change goes through a handler that writes the new field into the calendar, and
 * updateDisplay then copies the calendar back onto all three wheels, resizes the day wheel to the
 * month's length and notifies the OnDateChangeListener. Year and month changes clamp the day
 * through setKeepingDay. After a wheel change an empty message with what 10 is also sent to the
 * optional Handler. Callers read the result with getRealDate and push values in with setDate or
 * setYearRange.
 */
package com.evnotra.babytracker.views.picker;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evnotra.babytracker.R;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import java.util.Calendar;

public class DatePicker extends FrameLayout {
    /**
     * Year bounds used only when the constructor sets up the year wheel; setYearRange changes the
     * wheel without updating these fields.
     */
    private int maxYear = 2100;
    private int minYear = 1950;
    /**
     * Labels for month wheel values 0 to 11, matching Calendar's zero-based MONTH field.
     */
    final private static String[] MONTH_NAMES = {"1月", "2月", "3月", "4月",
            "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月",
    };
    /**
     * 31 labels for day wheel values 1 to 31, index i labelling day i+1.
     */
    final private static String[] DAY_NAMES = {"01日", "02日", "03日", "04日",
            "05日", "06日", "07日", "08日", "09日", "10日", "11日", "12日",
            "13日", "14日", "15日", "16日", "17日", "18日", "19日", "20日",
            "21日", "22日", "23日", "24日", "25日", "26日", "27日", "28日",
            "29日", "30日", "31日"
    };
    private NumberPicker dayPicker;
    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    /**
     * Holds the chosen date; the wheels are rewritten from it by updateDisplay after each change.
     */
    private Calendar calendar;
    private OnDateChangeListener listener;
    private Handler callBackHandler;

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        LayoutInflater.from(context).inflate(R.layout.date_picker, this, true);
        dayPicker = (NumberPicker) findViewById(R.id.date_day);
        monthPicker = (NumberPicker) findViewById(R.id.date_month);
        yearPicker = (NumberPicker) findViewById(R.id.date_year);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        // Placeholder day; updateDisplay at the end of the constructor replaces it with the
        // calendar's current day.
        dayPicker.setValue(20);
        dayPicker.setDisplayedValues(DAY_NAMES);

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(MONTH_NAMES);
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        yearPicker.setMinValue(minYear);
        yearPicker.setMaxValue(maxYear);
        yearPicker.setValue(calendar.get(Calendar.YEAR));

        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onYearChanged(picker, oldVal, newVal));
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onMonthChanged(picker, oldVal, newVal));
        dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onDayChanged(picker, oldVal, newVal));
        // The listener is still null here, so this only syncs the wheels to the current date and
        // month length.
        updateDisplay();
    }

    private void onYearChanged(NumberPicker picker, int oldVal, int newVal) {
        // The day is clamped to the length of the new month, so a day such as 29 February never
        // rolls over into the following month.
        setKeepingDay(Calendar.YEAR, newVal);
        updateDisplay();
        if (callBackHandler != null) {
            // Sent only from the three wheel handlers, not from setDate or setYearRange, while the
            // listener is called on every updateDisplay.
            callBackHandler.sendEmptyMessage(10);
        }
    }

    private void onMonthChanged(NumberPicker picker, int oldVal, int newVal) {
        setKeepingDay(Calendar.MONTH, newVal);
        updateDisplay();
        if (callBackHandler != null) {
            callBackHandler.sendEmptyMessage(10);
        }
    }

    /**
     * Moving to day 1 first keeps the lenient Calendar from overflowing when the field changes:
     * from 31 January 2024 with MONTH set to 1, the calendar becomes 1 February, the maximum is
     * 29, and the day is set to min(31, 29) = 29. Setting the month directly would give 31
     * February, which rolls to 2 March.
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
        if (callBackHandler != null) {
            callBackHandler.sendEmptyMessage(10);
        }
    }

    private void updateDisplay() {

        // The range is set to the month's real length before the value, so the day written next
        // always lies inside it.
        dayPicker.setMinValue(calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        yearPicker.setValue(calendar.get(Calendar.YEAR));

        // Fires on every refresh, including setDate and setYearRange, with a zero-based month.
        if (listener != null) {
            listener.onDateChanged(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    //获取日期hirondelle.date4j.DateTime
    public hirondelle.date4j.DateTime getRealDate() {
        // Built from the wheels rather than the calendar; the month wheel is zero-based, so 1 is
        // added for DateTime's 1-to-12 months.
        hirondelle.date4j.DateTime date = DateTime.forDateOnly(yearPicker.getValue(), monthPicker.getValue() + 1, dayPicker.getValue());
        return date;
    }

    // 设置年的范围
    public void setYearRange(int max, int min) {
        // The first argument is the upper bound and the second the lower one.
        yearPicker.setMinValue(min);
        yearPicker.setMaxValue(max);
        // The wheel keeps its year when it lies in the range and moves to the nearest end
        // otherwise; the calendar follows it.
        setKeepingDay(Calendar.YEAR, yearPicker.getValue());
        updateDisplay();
    }

    public void setDate(@NonNull hirondelle.date4j.DateTime dateTime) {
        // Replaces the calendar object, so later wheel changes act on the converted date; no
        // Handler message is sent.
        calendar = DateUtils2.toCalendar(dateTime);
        updateDisplay();
    }

    public Handler getCallBackHandler() {
        return callBackHandler;
    }

    public void setCallBackHandler(Handler callBackHandler) {
        this.callBackHandler = callBackHandler;
    }

    //设置日期选择器的visibility
    public void setDayPickerVisibility(int visibility) {
        dayPicker.setVisibility(visibility);
        requestLayout(); // 请求重新布局
    }

    /**
     * 当年月日发生变化，接口回调
     */
    public interface OnDateChangeListener {
        /**
         * month is zero-based, as in Calendar.MONTH.
         */
        void onDateChanged(int year, int month, int day);
    }

    public void setOnValueChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }
}
