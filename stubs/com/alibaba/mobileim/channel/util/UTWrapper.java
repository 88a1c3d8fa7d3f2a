// Stand-in for the OpenIM SDK's UTWrapper (usage statistics sent to Alibaba). Analytics service: nothing
// is sent.
package com.alibaba.mobileim.channel.util;

import android.app.Activity;

import java.util.Map;

public class UTWrapper {

    public static void setUTEnable(boolean enable) {
    }

    public static void enterPage(Activity page) {
    }

    public static void leavePage(Activity page) {
    }

    public static void commitCustomUTEvent(String page, int eventId, boolean success, String arg1, String arg2,
            String arg3, Map<String, String> args) {
    }

    public static void commitCustomUTEvent(int eventId, String page, long value, Map<String, String> args,
            String pageName) {
    }
}
