/*
 * Reuses RemindActivity's screen and alarm calls for the ultrasound reminder by overriding every
 * hook. It uses its own title, task id 12005 and the Bscan preferences, so the "is_temperature"
 * extra has no effect here.
 */
package com.evnotra.crazy.activity;

/**
 * B超测排提醒（12005）的开关与时间。
 */
public class RemindBscanActivity extends RemindActivity {

    @Override
    protected String getRemindTitle() {
        return "B超测排提醒";
    }

    @Override
    protected int getAlarmTaskId() {
        return 12005;
    }

    @Override
    protected boolean isRemindEnabled() {
        return spfUtil.isBscanAlarmEnabled();
    }

    @Override
    protected void setRemindEnabled(boolean enabled) {
        spfUtil.setBscanAlarmEnabled(enabled);
    }

    @Override
    protected String getRemindTime() {
        return spfUtil.getBscanAlarm();
    }

    @Override
    protected void setRemindTime(String time) {
        spfUtil.setBscanAlarm(time);
    }
}
