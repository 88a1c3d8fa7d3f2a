// Stand-in for the OpenIM captcha module's DPLog: debug lines go to Android's log while DEBUG is on.
package com.alibaba.mobileim.ui.omeo.util;

import android.util.Log;

public class DPLog {

    public static boolean DEBUG = false;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void exception(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }
}
