/*
 * Hour and minute wheels backed by a Calendar, labelled with hour and minute units. Each wheel
 * change writes its field into the calendar and calls updateDisplay. updateDisplay copies the hour
 * of day and minute back onto the wheels and passes them to the OnBottomTimeChangeListener when
 * one is set. setTime takes the same path.
 */
package com.evnotra.babytracker.views.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.evnotra.babytracker.R;

import java.util.Calendar;

public class TimePickerBottom extends FrameLayout {
    /**
     * 24 labels, index i for wheel value i, so the wheel range must stay 0 to 23.
     */
    final private static String[] HOURS = {"0小时", "1小时", "2小时", "3小时",
            "4小时", "5小时", "6小时", "7小时", "8小时", "9小时", "10小时",
            "11小时", "12小时", "13小时", "14小时", "15小时", "16小时",
            "17小时", "18小时", "19小时", "20小时", "21小时", "22小时", "23小时"
    };
    /**
     * 60 labels for wheel values 0 to 59.
     */
    final private static String[] MINUTES = {"0分钟", "1分钟", "2分钟", "3分钟",
            "4分钟", "5分钟", "6分钟", "7分钟", "8分钟", "9分钟", "10分钟",
            "11分钟", "12分钟", "13分钟", "14分钟", "15分钟", "16分钟",
            "17分钟", "18分钟", "19分钟", "20分钟", "21分钟", "22分钟", "23分钟",
            "24分钟", "25分钟", "26分钟", "27分钟", "28分钟", "29分钟", "30分钟",
            "31分钟", "32分钟", "33分钟", "34分钟", "35分钟", "36分钟", "37分钟",
            "38分钟", "39分钟", "40分钟", "41分钟", "42分钟", "43分钟", "44分钟",
            "45分钟", "46分钟", "47分钟", "48分钟", "49分钟", "50分钟", "51分钟",
            "52分钟", "53分钟", "54分钟", "55分钟", "56分钟", "57分钟", "58分钟", "59分钟",
    };


    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    /**
     * Only its HOUR_OF_DAY and MINUTE fields are used; it starts at the current time.
     */
    private Calendar calendar;
    private OnBottomTimeChangeListener listener;


    public TimePickerBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        calendar = Calendar.getInstance();
        LayoutInflater.from(context).inflate(R.layout.time_picker_bottom, this, true);
        hourPicker = (NumberPicker) findViewById(R.id.time_hours);
        minutePicker = (NumberPicker) findViewById(R.id.time_minutes);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        hourPicker.setDisplayedValues(HOURS);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        minutePicker.setDisplayedValues(MINUTES);


        hourPicker.setOnValueChangedListener((picker, oldVal, newVal)->onHourChanged(picker, oldVal, newVal));
        minutePicker.setOnValueChangedListener((picker, oldVal, newVal)->onMinuteChanged(picker, oldVal, newVal));

        // No listener can be attached yet, so this only syncs the wheels.
        updateDisplay();
    }

    private void onHourChanged(NumberPicker picker, int oldVal, int newVal) {
        calendar.set(Calendar.HOUR_OF_DAY, newVal);
        updateDisplay();
    }

    private void onMinuteChanged(NumberPicker picker, int oldVal, int newVal) {
        calendar.set(Calendar.MINUTE, newVal);
        updateDisplay();
    }

    private void updateDisplay() {

        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        if (listener != null) {
            // Called on every change, from a wheel or from setTime; hour is 0 to 23.
            listener.onValueChanged(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        }
    }


    /**
     * 设置时间
     */
    public void setTime(int hour, int minute) {
        // Calendar is lenient by default, so setTime(25, 0) rolls into hour 1 of the next day
        // rather than failing.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        updateDisplay();
    }


    /**
     * 当时分发生变化，接口回调
     */
    public interface OnBottomTimeChangeListener {
        void onValueChanged(int hour, int minute);
    }

    public void setOnValueChangeListener(OnBottomTimeChangeListener listener) {
        // Replaces any earlier listener, which is not called until the next change.
        this.listener = listener;
    }
}
