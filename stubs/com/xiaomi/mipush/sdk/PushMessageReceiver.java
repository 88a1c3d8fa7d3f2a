// Stand-in for the Xiaomi push receiver base (PushMessageReceiver). The stand-in push service sends
// no broadcast of its own; a delivered intent with the extra EXTRA_CLICKED_CONTENT stands for a tapped
// notification with that content.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** The content (JSON) of a tapped notification, as the stand-in delivers it. */
    public static final String EXTRA_CLICKED_CONTENT = "standin.mipush.clicked_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceiveMessage, onNotificationMessageArrived and onCommandResult are never called from
        // this base.
        if (intent != null && intent.hasExtra(EXTRA_CLICKED_CONTENT)) {
            onNotificationMessageClicked(context, new MiPushMessage(intent.getStringExtra(EXTRA_CLICKED_CONTENT)));
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
