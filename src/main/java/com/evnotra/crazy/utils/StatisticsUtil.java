/*
 * Sends custom events to Umeng analytics with the application as the Context, either as one
 * key/value pair or as a plain label under the fixed "社区V4" event.
 */
package com.evnotra.crazy.utils;

import android.support.v4.util.ArrayMap;

import com.evnotra.crazy.CrazyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟事件统计
 */
public class StatisticsUtil {

    /** 事件eventId下记一次 key=value */
    public static void onEvent(String eventId, String key, String value) {
        // A one-entry ArrayMap is enough for the single attribute and keeps the allocation small.
        Map<String, String> map = new ArrayMap<>(1);
        map.put(key, value);
        MobclickAgent.onEvent(CrazyApplication.getInstance(), eventId, map);
    }

    /** 社区V4事件 */
    public static void onEventBBSV4(String label) {
        // The label is reported directly as the event's value rather than through a map.
        MobclickAgent.onEvent(CrazyApplication.getInstance(), "社区V4", label);
    }
}
