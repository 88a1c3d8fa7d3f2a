/*
 * Static helpers in three groups: network state from the active NetworkInfo, app facts from the
 * PackageManager and ActivityManager, and device facts from Build and system properties. Each
 * helper turns a missing service, package or property into false, zero or an empty string instead
 * of throwing.
 */
package com.evnotra.lib.utilandview.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;

/**
 * The network, the app (version, channel, whether it runs) and the device (system, ROM) as the
 * app reports them.
 */
public class NetworkUtil {

    // ---------- 网络 ----------

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give null, which every network
        // check reads as false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Available means a connection is possible; isNetworkConnected further requires that it is
        // established.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi counts only when it is connected, not merely available.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---------- 应用 ----------

    private static PackageInfo packageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package fields only; an unknown package gives null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Never null: a missing info or version name gives "".
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /** 渠道名(清单中的UMENG_CHANNEL)，没有时为"" */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data. A value given as a number, e.g.
            // 100, comes back as an Integer, and String.valueOf makes it "100".
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 应用有进程在运行中的界面（前台或后台的任务里） */
    public static boolean isAppRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // getAppTasks lists only this app's own tasks, so any task with at least one activity
        // counts.
        for (ActivityManager.AppTask task : am.getAppTasks()) {
            ActivityManager.RecentTaskInfo info = task.getTaskInfo();
            if (info.numActivities > 0) {
                return true;
            }
        }
        return false;
    }

    /** 应用的进程在前台 */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both mean not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package is checked; the first match decides.
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    // ---------- 设备 ----------

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** 状态栏可以透明（4.4 起） */
    public static boolean shouldUseTranslucentStatus() {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is a hidden class reached by reflection; any failure, or a null
            // value, gives "".
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMiui() {
        // The ROM checks treat a non-empty property value as a match, so an unreadable property
        // means no.
        return !systemProperty("ro.miui.ui.version.name").isEmpty();
    }

    public static boolean isMiuiRom() {
        return isMiui();
    }

    public static boolean isFlyme() {
        // Flyme is detected from the build display string instead, case-insensitively.
        return Build.DISPLAY.toLowerCase().contains("flyme");
    }

    public static boolean isEmuiRom() {
        return !systemProperty("ro.build.version.emui").isEmpty();
    }

    public static boolean isOppoRom() {
        return !systemProperty("ro.build.version.opporom").isEmpty();
    }

    public static boolean isVivoRom() {
        return !systemProperty("ro.vivo.os.version").isEmpty();
    }
}
