/*
 * Writes debug, info and error lines to the Android log, always under the one tag in TAG; the two-
 * and three-argument forms put their tag argument before the message, joined by a space, rather
 * than using it as the log tag.
 */
package com.evnotra.bury.util;

import android.util.Log;

/**
 * Log output of the statistics module, under one tag.
 */
public class Logger2 {

    private static final String TAG = "BzStats";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(TAG, tag + " " + msg);
    }

    public static void error(String tag, String msg) {
        Log.e(TAG, tag + " " + msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + " " + msg, e);
    }
}
