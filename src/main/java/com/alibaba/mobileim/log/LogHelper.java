/*
 * Static logging front end that sends each d, i or log call with a non-null tag and message to the
 * current ILog backend. It then forwards the same call, with its Android priority constant, to a
 * LogCallback if one is registered. Messages start in an in-memory LogQueueCollector.
 * setDebugMode(true) replaces that with a TaoLog whose switch is on, and after that the fetch and
 * session queries read from the new backend.
 */
package com.alibaba.mobileim.log;

import java.util.List;

public class LogHelper {
    /**
     * Shared by every caller; it is replaced only by setDebugMode(true) and never restored.
     */
    private static ILog ilog = new LogQueueCollector();
    private static LogCallback logCallback;

    public static void d(String FeatureCode, String msg) {
        // A null tag or message drops the entry silently, and the callback is not called either.
        if (msg != null && FeatureCode != null) {
            ilog.d(FeatureCode, msg);
            if (logCallback != null)
                logCallback.log(android.util.Log.DEBUG, FeatureCode, msg);
        }
    }

    public static List<CustomLog> fetchCustomLogs(String pattern) {
        return ilog.fetchCustomLog(pattern);
    }

    public static String getAllLogSession() {
        return ilog.getAllLogSession();
    }

    public static String getLogSession(int level, String tag) {
        return ilog.getLogSession(level, tag);
    }

    public static String getLogSession(String pattern) {
        return ilog.getLogSession(pattern);
    }

    public static String getLogSessionByPattern(String pattern) {
        return ilog.getLogSessionByPattern(pattern);
    }

    public static void i(String FeatureCode, String msg) {
        if (msg != null && FeatureCode != null) {
            ilog.i(FeatureCode, msg);
            if (logCallback != null)
                logCallback.log(android.util.Log.INFO, FeatureCode, msg);
        }
    }

    public static void log(int level, String FeatureCode, String msg) {
        if (msg != null && FeatureCode != null) {
            ilog.log(level, FeatureCode, msg);
            if (logCallback != null)
                logCallback.log(level, FeatureCode, msg);
        }
    }

    /**
     * Passing false leaves the current backend in place; it does not switch back to the collector.
     */
    public static void setDebugMode(boolean flag) {
        if (flag) {
            TaoLog tLog = new TaoLog();
            tLog.setLogSwitcher(true);
            ilog = tLog;
        }
    }

    /**
     * Only one callback is kept: a later call replaces it, and null turns forwarding off.
     */
    public static void setLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public interface LogCallback {
        public void log(int priority, String tag, String msg);
    }
}
