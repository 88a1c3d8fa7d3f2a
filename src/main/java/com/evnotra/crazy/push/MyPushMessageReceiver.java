/*
 * Handles only notification taps. The message content is parsed from JSON into a CrazyPushMessage
 * and passed as the extra_data extra to WelcomeActivity.
 */
package com.evnotra.crazy.push;

import android.content.Context;
import android.content.Intent;

import com.evnotra.crazy.activity.WelcomeActivity;
import com.evnotra.crazy.entity.CrazyPushMessage;
import com.evnotra.crazy.utils.JsonUtil;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * 小米推送: a tapped notification starts the program at its welcome screen with the message, which
 * MainActivity.handlerPushMsg then opens.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        CrazyPushMessage msg = JsonUtil.fromJson(message.getContent(), CrazyPushMessage.class);
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("extra_data", msg);
        // The receiver's context is not an activity, so starting an activity from it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
