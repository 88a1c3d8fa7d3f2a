/*
 * Lets the user switch one daily reminder on or off and set its time. "is_temperature" chooses
 * between the temperature reminder and the ovulation test paper reminder. The screen reads and
 * writes its state only through the protected hooks, such as the title, alarm task id, switch
 * state and time. A subclass can therefore point it at other preferences by overriding them. After
 * every change of switch or time, the new value is written first and AlarmHelper.init is then
 * called with the hook's task id.
 */
package com.evnotra.crazy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evnotra.crazy.fragments.dialog.DialogTimePickerFragment;
import com.evnotra.crazy.utils.AlarmHelper;
import com.evnotra.crazy.utils.ListUtils;

/**
 * 提醒设置：开关与每天的提醒时间。"is_temperature" 为测体温提醒（12003），否则为测排卵试纸提醒（12004）。
 */
public class RemindActivity extends BaseFragmentActivity {

    /**
     * Read once in onCreate. It picks which preference pair and which task id, 12003 or 12004, the
     * hooks use.
     */
    private boolean isTemperature;
    private Switch swRemind;
    private TextView tvTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTemperature = getIntent().getBooleanExtra("is_temperature", false);
        initUI();
    }

    @Override
    public void initUI() {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText(getRemindTitle());
        title.setTextSize(18);
        title.setTextColor(Color.parseColor("#333333"));
        root.addView(title);
        swRemind = new Switch(this);
        swRemind.setText("开启提醒");
        swRemind.setPadding(0, padding, 0, padding);
        swRemind.setChecked(isRemindEnabled());
        swRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setRemindEnabled(isChecked);
                // Called after the preference is written, with the id from getAlarmTaskId(), so a
                // subclass's override changes which alarm is set here.
                AlarmHelper.init(RemindActivity.this, getAlarmTaskId());
            }
        });
        root.addView(swRemind);
        tvTime = new TextView(this);
        tvTime.setTextSize(16);
        tvTime.setTextColor(Color.parseColor("#666666"));
        tvTime.setPadding(0, padding, 0, padding);
        tvTime.setText("提醒时间  " + getRemindTime());
        tvTime.setOnClickListener(this);
        root.addView(tvTime);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        if (v == tvTime) {
            // The stored time is split on ":". For example, "08:30" gives 8 and 30, text without a
            // colon gives that hour and minute 0, and an unreadable hour falls back to 8.
            String[] clock = getRemindTime().split(":");
            DialogTimePickerFragment picker = new DialogTimePickerFragment();
            picker.setInitTime(ListUtils.parseInt(clock[0], 8), clock.length > 1 ? ListUtils.parseInt(clock[1], 0) : 0);
            picker.setOnTimeSetListener(new DialogTimePickerFragment.onTimeSetListener() {
                @Override
                public void onTimeSet(int hour, int min) {
                    // Zero-padded, so hour 9 and minute 5 are stored as "09:05", the same shape
                    // that the split above reads back.
                    String time = String.format("%02d:%02d", hour, min);
                    setRemindTime(time);
                    tvTime.setText("提醒时间  " + time);
                    // The time is saved and the label updated before the alarm is set again with
                    // the new time.
                    AlarmHelper.init(RemindActivity.this, getAlarmTaskId());
                }
            });
            ListUtils.showDialogFragment(this, picker, "time_dialog");
        }
    }

    protected String getRemindTitle() {
        return isTemperature ? "测体温提醒" : "测排卵试纸提醒";
    }

    protected int getAlarmTaskId() {
        // Each reminder has its own task id, so temperature (12003) and test paper (12004) alarms
        // are kept apart.
        return isTemperature ? 12003 : 12004;
    }

    /**
     * The hooks from here down are the only places that touch the preferences; overriding all of
     * them means isTemperature is no longer read.
     */
    protected boolean isRemindEnabled() {
        return isTemperature ? spfUtil.isTempAlarmEnabled() : spfUtil.isPaperAlarmEnabled();
    }

    protected void setRemindEnabled(boolean enabled) {
        if (isTemperature) {
            spfUtil.setTempAlarmEnabled(enabled);
        } else {
            spfUtil.setPaperAlarmEnabled(enabled);
        }
    }

    protected String getRemindTime() {
        return isTemperature ? spfUtil.getTempAlarm() : spfUtil.getPaperAlarm();
    }

    protected void setRemindTime(String time) {
        if (isTemperature) {
            spfUtil.setTempAlarm(time);
        } else {
            spfUtil.setPaperAlarm(time);
        }
    }
}
