/*
 * Thin wrappers over android.util.Log: log writes at debug level and error at error level, a null
 * tag falls back to "Crazy", and String.valueOf turns a null message into the text "null".
 */
package com.evnotra.crazy.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "Crazy";

    public static void log(String msg) {
        log(DEFAULT_TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag == null ? DEFAULT_TAG : tag, String.valueOf(msg));
    }
}
