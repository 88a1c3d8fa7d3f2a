/*
 * Turns a matching alarm broadcast into a notification, using the title, content and task ID
 * carried as intent extras.
 */
package com.evnotra.babytracker.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnotra.babytracker.utils.LogUtil;

/**
 * 系统闹钟
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String ACTION_EVNOTRA_ALARM = "com.evnotra.forum.push.alarm_action";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ACTION_EVNOTRA_ALARM.equals(intent.getAction())) {
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            // A missing TaskID extra yields 0, which is still logged and passed on.
            int taskId = intent.getIntExtra("TaskID", 0);
            LogUtil.info("收到闹钟", "AlarmReceiver task id:"+taskId);
            NotifyUtil.showNotification(context, title, content, taskId);
        }
    }
}
