/*
 * Keeps the chosen date in one Calendar that the three wheels only mirror. A wheel change goes
 * through setField, which updates the Calendar, redraws all wheels from it with updateDisplay, and
 * then posts the message. setCalendar and setYearRange replace or clamp the Calendar and redraw
 * without posting anything. The month wheel holds 0..11 and shows 1 to 12 with a suffix, and
 * getRealDate adds 1 to build a 1-based date.
 */
package com.evnotra.crazy.views.picker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import hirondelle.date4j.DateTime;

import java.util.Calendar;

/**
 * Year, month and day wheels over one Calendar; the day wheel follows the month's length. After
 * each change the handler (if set) gets message 10. getMonth() is 0-based, as Calendar's.
 */
public class DatePicker extends LinearLayout {

    public static final int MSG_DATE_CHANGED = 10;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    /**
     * Starts at the current date and time; setCalendar stores a clone, so the caller's Calendar is
     * not changed here.
     */
    private Calendar calendar = Calendar.getInstance();
    private Handler handler;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        yearPicker = addPicker(context);
        monthPicker = addPicker(context);
        dayPicker = addPicker(context);
        // This year range is the default until setYearRange is called.
        yearPicker.setMinValue(1950);
        yearPicker.setMaxValue(2100);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = (i + 1) + "月";
        }
        monthPicker.setDisplayedValues(months);
        // Runs before the listeners are attached.
        updateDisplay();

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setField(Calendar.YEAR, newVal);
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setField(Calendar.MONTH, newVal);
            }
        });
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setField(Calendar.DAY_OF_MONTH, newVal);
            }
        });
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Blocks focus on the wheel's inner views, so the value is chosen by scrolling rather than
        // typed.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives each wheel an equal share of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void setField(int field, int value) {
        if (field == Calendar.DAY_OF_MONTH) {
            calendar.set(field, value);
        } else {
            // The day is kept within the new month (31 March -> April gives 30 April).
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // Moving to day 1 first keeps Calendar from rolling into the following month when the
            // old day does not exist in the new month or year; the old day is then clamped to the
            // new length, e.g. day 29 of February becomes 28 when the year changes to one where
            // February has 28 days.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(field, value);
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        // All wheels are refreshed, because a month or year change can change the day wheel's
        // maximum.
        updateDisplay();
        if (handler != null) {
            handler.sendEmptyMessage(MSG_DATE_CHANGED);
        }
    }

    private void updateDisplay() {
        yearPicker.setValue(calendar.get(Calendar.YEAR));
        monthPicker.setValue(calendar.get(Calendar.MONTH));
        dayPicker.setMinValue(1);
        // The day range is set before the value, so the value always fits the range.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setCalendar(Calendar cal) {
        calendar = (Calendar) cal.clone();
        // Only the year is clamped; the month and day are kept.
        if (calendar.get(Calendar.YEAR) > yearPicker.getMaxValue()) {
            calendar.set(Calendar.YEAR, yearPicker.getMaxValue());
        } else if (calendar.get(Calendar.YEAR) < yearPicker.getMinValue()) {
            calendar.set(Calendar.YEAR, yearPicker.getMinValue());
        }
        updateDisplay();
    }

    /**
     * Years from min to max; a date outside them moves to the nearest one.
     */
    public void setYearRange(int max, int min) {
        // The maximum comes first in the arguments.
        yearPicker.setMinValue(min);
        yearPicker.setMaxValue(max);
        // Passing the current Calendar clones it again and clamps its year to the new range, e.g.
        // 2120 becomes 2100 when the maximum is 2100.
        setCalendar(calendar);
    }

    public void setDayPickerVisibility(int visibility) {
        // Hiding the day wheel keeps the day in the Calendar, so getDay and getRealDate still use
        // it.
        dayPicker.setVisibility(visibility);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public DateTime getRealDate() {
        // Adding 1 turns Calendar's 0-based month into the 1-based month that DateTime.forDateOnly
        // takes.
        return DateTime.forDateOnly(getYear(), getMonth() + 1, getDay());
    }
}
