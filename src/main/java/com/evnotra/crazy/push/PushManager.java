/*
 * Keeps the application context and a registered flag in static fields shared by every method.
 * register stores the context, registers with the push service and subscribes the four tags.
 * startWork registers only while unregistered, and update repeats registration with the stored
 * context. stopPush unregisters and clears the flag, so the next startWork registers again. Alias
 * and tag calls use the context passed in, not the stored one.
 */
package com.evnotra.crazy.push;

import android.content.Context;

import com.evnotra.crazy.https.ApiUrls;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 推送操作: registration, the user's alias and the broadcast tags, through the push client.
 */
public class PushManager {
    /**
     * All four tags share the alias prefix and are fixed strings; no version or channel value is
     * appended.
     */
    public final static String TAG_ALL = ApiUrls.PUSH_ALIAS_PREFIX + "ALL";
    public final static String TAG_PLATFORM = ApiUrls.PUSH_ALIAS_PREFIX + "ANDROID";
    public final static String TAG_VERSION = ApiUrls.PUSH_ALIAS_PREFIX + "VERSION";
    public final static String TAG_CHANNEL = ApiUrls.PUSH_ALIAS_PREFIX + "CHANNEL";

    private static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    private static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

    private static Context sContext;
    private static boolean sRegistered;

    public static void init(Context context) {
        // Only the application context is kept, so the static field never holds an activity.
        sContext = context.getApplicationContext();
    }

    /**
     * 注册推送并订阅标签
     */
    public static void register(Context context) {
        init(context);
        MiPushClient.registerPush(sContext, APP_ID, APP_KEY);
        MiPushClient.subscribe(sContext, TAG_ALL, null);
        MiPushClient.subscribe(sContext, TAG_PLATFORM, null);
        MiPushClient.subscribe(sContext, TAG_VERSION, null);
        MiPushClient.subscribe(sContext, TAG_CHANNEL, null);
        sRegistered = true;
    }

    /**
     * 推送被停止后(退出账号)重新开始
     */
    public static void startWork(Context context) {
        if (!sRegistered) {
            register(context);
        }
    }

    /**
     * 用户状态改变后重新上报标签
     */
    public static void update() {
        // Does nothing before the first init or register, because there is no stored context yet.
        if (sContext != null) {
            register(sContext);
        }
    }

    public static void setAlias(Context context, String alias) {
        MiPushClient.setAlias(context.getApplicationContext(), alias, null);
    }

    public static void removeAlias(Context context, String alias) {
        MiPushClient.unsetAlias(context.getApplicationContext(), alias, null);
    }

    public static void removeTag(Context context, String tag) {
        MiPushClient.unsubscribe(context.getApplicationContext(), tag, null);
    }

    public static void stopPush() {
        if (sContext != null) {
            MiPushClient.unregisterPush(sContext);
        }
        // Cleared even when no context was stored, so startWork will always register next time.
        sRegistered = false;
    }
}
