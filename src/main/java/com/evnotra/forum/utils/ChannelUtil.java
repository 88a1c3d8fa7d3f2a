/*
 * Collects device and install facts from Android services. Each getter falls back to a neutral
 * value instead of throwing, so callers get an empty string, 0 or false when a lookup fails. The
 * version lookups share one PackageInfo helper, which returns null when the package cannot be
 * found.
 */
package com.evnotra.forum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 设备与安装信息：渠道、IMEI、版本、屏幕尺寸、网络与SD卡状态
 */
public class ChannelUtil {

	/** 渠道：manifest 的 UMENG_CHANNEL，没有时为空串 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = info.metaData;
			if (meta != null && meta.get("UMENG_CHANNEL") != null) {
				// String.valueOf keeps a numeric meta-data value usable: a channel given as 123 in
				// the manifest comes back as "123".
				return String.valueOf(meta.get("UMENG_CHANNEL"));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** The device id, or the android id where the phone's isn't readable. */
	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing permission raises SecurityException, which falls through to the android id
			// just like a null or empty device id does.
			imei = tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			imei = null;
		}
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Returns an empty string rather than null when neither id is available.
		return imei == null ? "" : imei;
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** versionName */
	public static String getAppVersion(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// A missing connectivity service and the lack of an active network both count as offline.
		return info != null && info.isConnected();
	}

	public static boolean isSdCardAvailable() {
		// Only the fully mounted state counts, so read-only mounted media reports a different
		// state and gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void hideKeyboard(EditText editText, Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/** 检查更新：有版本号时才检查 */
	public static boolean isUpdateCheckEnabled(Context context) {
		// Relies on getVersionCode returning 0 when the package info cannot be read, which turns
		// the check off.
		return getVersionCode(context) > 0;
	}
}
