// Stand-in for the TCMS push SDK's PushNotificationManager: shows a notice in the status bar.
package com.alibaba.tcms.notice;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class PushNotificationManager {

    private final Context context;

    private PushNotificationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushNotificationManager getInstance(Context context) {
        return new PushNotificationManager(context);
    }

    public void showNotification(NoticeVO notice) {
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notice.title)
                .setContentText(notice.content)
                .setAutoCancel(true);
        if (notice.vibrate) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify((int) notice.msgId, builder.build());
    }
}
