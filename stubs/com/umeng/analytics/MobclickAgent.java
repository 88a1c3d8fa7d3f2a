// Stand-in for Umeng analytics (MobclickAgent): page and event statistics are not sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Every method is empty and keeps nothing, where Umeng's agent records sessions and events.
 */
public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onError(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
