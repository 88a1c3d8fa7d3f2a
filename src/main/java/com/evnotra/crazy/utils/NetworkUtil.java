/*
 * Reports device, app and network facts and performs small UI actions for Android code, with every
 * method static and stateless. Callers pass a Context for any system service; the methods look the
 * service up, check it for null and degrade to a neutral value ("", 0, false, or doing nothing)
 * instead of throwing. The package lookup is shared by the version getters, and the two
 * keyboard-hiding overloads chain from the Activity form to the View form.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evnotra.crazy.CrazyApplication;
import com.umeng.analytics.AnalyticsConfig;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络、设备与系统相关的工具
 */
public class NetworkUtil {

    // ---------- 网络 ----------

    public static boolean isNetworkAvailable(Context context) {
        // A missing ConnectivityManager counts as no network, the same as no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True only when the active network is both connected and of Wi-Fi type, so a connected mobile
     * network gives false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** 没有网络时提示 */
    public static void checkNetwork(View view, Context context) {
        // Only the failure case produces a toast; when a network is available nothing is shown.
        if (!isNetworkAvailable(context)) {
            Toast.makeText(context, "当前网络不可用，请检查网络设置", Toast.LENGTH_SHORT).show();
        }
    }

    /** 本机的IPv4地址，没有时为"" */
    public static String getNetIp() {
        try {
            // Interfaces and their addresses are scanned in the order the platform enumerates
            // them, and the first match wins, so on a device with both Wi-Fi and mobile interfaces
            // the result depends on that order.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // An enumeration failure is logged and falls through to the empty-string result.
            e.printStackTrace();
        }
        return "";
    }

    // ---------- 应用 ----------

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for the basic PackageInfo only; a NameNotFoundException for the app's
            // own package turns into null, which the version getters map to "" or 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Gives "" both when the package info is missing and when the manifest sets no versionName.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Uses the application instance as the Context, so it works without an Activity at hand.
     */
    public static String getVersionName() {
        return getVersionName(CrazyApplication.getInstance());
    }

    /**
     * Gives 0 when the package info cannot be read, so callers comparing codes treat that as the
     * oldest version.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** 渠道名(清单中的UMENG_CHANNEL)，没有时为"" */
    public static String getChannel(Context context) {
        String channel = AnalyticsConfig.getChannel(context);
        return channel == null ? "" : channel;
    }

    public static boolean isNotificationEnabled(Context context) {
        // Reflects the user's app-level notification switch as reported by the support library.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /** 是否关闭了清除桌面角标：本应用不关闭 */
    public static boolean isBadgeDisabled() {
        // Constant result; callers branching on it always take the not-disabled path.
        return false;
    }

    // ---------- 设备 ----------

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** 厂商、型号与系统版本 */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    /** 设备的唯一标识 */
    public static String getDeviceTag(Context context) {
        // ANDROID_ID read from secure settings; a null from the resolver becomes "" so callers
        // never see null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts; states such as read-only mounted or removed give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void vibrate(Context context, long millis) {
        // Vibrates for the given milliseconds when the device exposes a vibrator service;
        // otherwise the call does nothing.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }

    // ---------- 界面 ----------

    /** 输入法弹出时布局能否跟着调整(监听输入法界面变化) */
    public static boolean isInputMethodAdjustable() {
        // True from Honeycomb (API 11) upward and false below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideKeyboard(view, activity);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hides the input method whether it was shown explicitly or implicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view, Context context) {
        // Focus is requested first because the input method manager shows the keyboard only for
        // the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT lets the system decline to show the keyboard, for example when a
            // hardware keyboard is present.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 透明状态栏(MIUI6下与标题栏同色) */
    public static void setStatusBarStyle(Activity activity) {
        // Translucent status flags exist from KitKat (API 19); older releases are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setSoftwareLayer(View view) {
        // Software layer type takes the view off hardware acceleration, so its drawing is rendered
        // in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
