/*
 * Keeps the time only in the wheels' values. setHour splits an hour of day across the wheels for
 * the current mode, and getHourOfDay joins them back. setIs24Hour reads the hour in the old mode
 * before it changes the ranges, so the time survives a switch. Minutes are always shown with two
 * digits.
 */
package com.evnotra.crazy.views.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Hour and minute wheels; in 12-hour mode the hour wheel shows 1..12 with an am/pm wheel.
 */
public class TimePicker extends LinearLayout {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker amPmPicker;
    private boolean is24Hour;

    public TimePicker(Context context) {
        this(context, null);
    }

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // The am/pm wheel is added first, so it sits to the left of the hour wheel.
        amPmPicker = addPicker(context);
        hourPicker = addPicker(context);
        minutePicker = addPicker(context);
        amPmPicker.setMinValue(0);
        amPmPicker.setMaxValue(1);
        amPmPicker.setDisplayedValues(new String[]{"上午", "下午"});
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(new android.widget.NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });
        // Runs the mode switch so that the hour wheel gets its 12-hour range.
        setIs24Hour(false);
    }

    private NumberPicker addPicker(Context context) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public void setIs24Hour(boolean is24Hour) {
        // Read before is24Hour changes, because getHourOfDay decodes the wheels by the current
        // mode.
        int hour = getHourOfDay();
        this.is24Hour = is24Hour;
        amPmPicker.setVisibility(is24Hour ? GONE : VISIBLE);
        hourPicker.setMinValue(is24Hour ? 0 : 1);
        hourPicker.setMaxValue(is24Hour ? 23 : 12);
        setHour(hour);
    }

    public void setInitTime(int hourOfDay, int minute) {
        setHour(hourOfDay);
        minutePicker.setValue(minute);
    }

    private void setHour(int hourOfDay) {
        if (is24Hour) {
            hourPicker.setValue(hourOfDay);
        } else {
            // E.g. hour 0 shows 12 and am, hour 12 shows 12 and pm, and hour 15 shows 3 and pm.
            amPmPicker.setValue(hourOfDay >= 12 ? 1 : 0);
            int h = hourOfDay % 12;
            hourPicker.setValue(h == 0 ? 12 : h);
        }
    }

    public int getHourOfDay() {
        if (is24Hour) {
            return hourPicker.getValue();
        }
        // 12 on the wheel counts as 0 before the pm offset is added: 12 am gives 0, 12 pm gives
        // 12, 3 pm gives 15.
        return hourPicker.getValue() % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
    }

    public int getMinute() {
        return minutePicker.getValue();
    }
}
