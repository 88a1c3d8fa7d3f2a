/*
 * An hour and minute wheel chooser backed by a Calendar. The constructor reads the system 24-hour
 * setting, and updateDisplay copies the calendar's hour of day and minute onto the wheels; setTime
 * and setCalendar both go through it. The hour result comes from the wheel: getHourOfDay adds 12
 * when isAm is false outside 24-hour mode, and onClick flips isAm. getMinute instead reads the
 * calendar, which the minute wheel keeps current. getTime formats both values as text.
 */
package com.evnotra.babytracker.views.picker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evnotra.babytracker.R;

import java.util.Calendar;

public class TimePicker extends FrameLayout implements View.OnClickListener {
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private Calendar calendar;
    private Context context;
    /**
     * Taken from the system setting at construction; setIs24Hour changes it without refreshing the
     * wheels.
     */
    boolean is24Hour;
    /**
     * Consulted only by getHourOfDay when is24Hour is false; toggled by onClick.
     */
    boolean isAm = true;

    public TimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        calendar = Calendar.getInstance();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.time_picker, this, true);
        hourPicker = (NumberPicker) findViewById(R.id.time_hours);
        minutePicker = (NumberPicker) findViewById(R.id.time_minutes);

        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        hourPicker.setFormatter(NumberPicker.TWO_DIGIT_FORMATTER);
        is24Hour = DateFormat.is24HourFormat(context);

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Keeps the calendar's minute in step with the wheel, which getMinute relies on.
                calendar.set(Calendar.MINUTE, newVal);
            }
        });
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                calendar.set(Calendar.HOUR, newVal);
            }
        });

        updateDisplay();
    }

    private void updateDisplay() {
        System.out.println(calendar.getTime());

        if (is24Hour) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        } else {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        }
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;

    }

    /**
     * 设置时间
     */
    public void setTime(int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        updateDisplay();
    }

    public String getTime() {
        int min = minutePicker.getValue();

        if (is24Hour) {
            // Example: hour 7 and minute 5 give 07:05.
            return String.format("%02d", getHourOfDay())
                    + ":" + String.format("%02d", min);
        } else {
            // In 12-hour mode the hour of day is shown on a 1..12 clock without a leading zero,
            // followed by am or pm.
            int hour = getHourOfDay();
            // For hour of day 0 and minute 30 this gives 12:30 am; for 15 and 5 it gives 3:05 pm.
            return (hour % 12 == 0 ? 12 : hour % 12) + ":" + String.format("%02d", min) + " " + (hour < 12 ? "am" : "pm");
        }

    }

    public int getHourOfDay() {
        int hour = 0;
        if (is24Hour) {
            hour = hourPicker.getValue();
        } else {
            hour = hourPicker.getValue();
            // For example wheel value 3 becomes 15 when not am, and 15 becomes 3, since the sum
            // wraps at 24.
            hour = isAm ? hour : (hour + 12) % 24;
        }
        return hour;
    }

    public int getHour() {
        // Raw wheel value, without the am/pm adjustment of getHourOfDay.
        return hourPicker.getValue();
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public void setCalendar(Calendar c) {
        // Only hour and minute are copied, so the date fields of this picker's calendar stay as
        // they were.
        calendar.set(Calendar.HOUR_OF_DAY, c.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, c.get(Calendar.MINUTE));
        updateDisplay();
    }

    @Override
    public void onClick(View v) {
        // Flipping affects the next getHourOfDay or getTime result; the wheels are not redrawn.
        isAm = !isAm;
    }
}
