/*
 * Shows and edits the fetal-movement reminder settings held in PreferenceStore: three reminder
 * times, a switch that enables the third time, and the week the reminders start from. onCreate
 * binds the views and their listeners, then calls showSettings to fill them from the stored
 * values. Every edit path (time picker, week list, switch) first writes its value to
 * PreferenceStore and then calls onChanged. onChanged redraws the screen and reschedules the
 * alarms, so the alarms always follow what is stored.
 */
package com.evnotra.babytracker.ui.fetalmovement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evnotra.babytracker.R;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.push.NotifyUtil;
import com.evnotra.babytracker.utils.PreferenceStore;

import java.util.Locale;

/**
 * The fetal-movement reminders: the times of day (a third one when switched on) and the pregnancy
 * week from which they ring; every change reschedules the alarms (NotifyUtil).
 */
public class FetalMovementNotifyActivity extends BaseActivity {

    /**
     * FIRST_WEEK and LAST_WEEK bound the week list inclusively: 42 - 12 + 1 = 31 choices, with
     * index 0 being week 12.
     */
    private static final int FIRST_WEEK = 12;
    private static final int LAST_WEEK = 42;

    private final TextView[] tvTimes = new TextView[3];
    private TextView tvWeek;

    public static void launch(Context context) {
        Intent intent = new Intent(context, FetalMovementNotifyActivity.class);
        // A context that is not an Activity, such as the application context, has no task to start
        // into, so Android needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResouce() {
        return R.layout.activity_fetal_movement_notify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        tvTimes[0] = (TextView) findViewById(R.id.tv_time1);
        tvTimes[1] = (TextView) findViewById(R.id.tv_time2);
        tvTimes[2] = (TextView) findViewById(R.id.tv_time3);
        for (int i = 0; i < tvTimes.length; i++) {
            // Times are stored under positions 1 to 3, so the listener captures i + 1. The lambda
            // cannot capture the changing loop variable, so it needs a final copy.
            final int position = i + 1;
            tvTimes[i].setOnClickListener(v -> pickTime(position));
        }
        // The checked state is set before the listener is attached, so loading the screen neither
        // writes the preference back nor reschedules alarms.
        CompoundButton swThirst = (CompoundButton) findViewById(R.id.sw_thirst);
        swThirst.setChecked(PreferenceStore.isFetalMovementThirstNotify());
        swThirst.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceStore.setFetalMovementThirstNotify(isChecked);
            onChanged();
        });
        tvWeek = (TextView) findViewById(R.id.tv_week);
        tvWeek.setOnClickListener(v -> pickWeek());
        showSettings();
    }

    private void showSettings() {
        for (int i = 0; i < tvTimes.length; i++) {
            tvTimes[i].setText(PreferenceStore.getFetalMovementNotifyTime(i + 1));
        }
        // The third time row can be tapped only while the switch is on, but its stored time is
        // still shown while it is disabled.
        tvTimes[2].setEnabled(PreferenceStore.isFetalMovementThirstNotify());
        tvWeek.setText("孕" + PreferenceStore.getFetalMovementNotifyWeek() + "周");
    }

    private void pickTime(int position) {
        // Expects "HH:mm" as written by the callback below; for example "08:30" gives hour 8 and
        // minute 30 to the 24-hour picker.
        String[] time = PreferenceStore.getFetalMovementNotifyTime(position).split(":");
        new TimePickerDialog(this, (view, hourOfDay, minute) -> {
            PreferenceStore.setFetalMovementNotifyTime(position, String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            onChanged();
        }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
    }

    private void pickWeek() {
        String[] weeks = new String[LAST_WEEK - FIRST_WEEK + 1];
        for (int i = 0; i < weeks.length; i++) {
            weeks[i] = "孕" + (FIRST_WEEK + i) + "周";
        }
        new AlertDialog.Builder(this)
                .setItems(weeks, (dialog, which) -> {
                    // which is the tapped row's index, so row 0 stores week 12 and the last row,
                    // 30, stores week 42.
                    PreferenceStore.setFetalMovementNotifyWeek(FIRST_WEEK + which);
                    onChanged();
                })
                .show();
    }

    private void onChanged() {
        showSettings();
        NotifyUtil.scheduleFetalMovementAlarms();
    }
}
