/*
 * Device and app details for the tracker. Static helpers give time formatting, epoch seconds, the
 * app's version name and an SDK summary, which Uploader and BzPreferences call without an
 * instance. Instance methods use an application context held by a lazily created singleton:
 * permission checks, the device id lookup with its serial-number fallback, an MD5 hex string and
 * the top activity name. getInstance must first receive a non-null context, or it returns null.
 */
package com.evnotra.bury.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DeviceInfo {
	private Context context;
	private static DeviceInfo instance = null;

	private DeviceInfo(Context context){
		// The application context is kept so the singleton never holds an activity.
		this.context = context.getApplicationContext();
	}
	
	/**
	 * The first non-null context creates the instance, and later contexts are ignored.
	 */
	public static DeviceInfo getInstance(Context context){
		if(instance == null){
			if(context != null){
				instance = new DeviceInfo(context);
			}
		}
		return instance;
	}
	
	public String getCurrentTime() {
		Date mdate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(mdate);
	}
	
	/**
	 * Takes milliseconds, not seconds; BzPreferences passes seconds times 1000.
	 */
	public static String formatTime(long startTime){
		Date mdate = new Date(startTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(mdate);
	}

	public static long currentTimeSeconds() {
		// Integer division truncates, so 5999 ms gives 5.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Always returns a non-null string: "" when there is no context, no permission, or no usable
	 * id.
	 */
	public String getDeviceId() {
		String deviceId = "";
		if(context == null)
			return deviceId;
		// 需要权限：READ_PHONE_STATE
		if (hasPermission("android.permission.READ_PHONE_STATE")) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			// an id made only of zeros counts as missing
			String withoutZeros = "";
			if (deviceId != null) {
				withoutZeros = deviceId.replace("0", "");
			}
			// The serial-number fallback runs only on GINGERBREAD or later; if the property is
			// absent, the "unknown" default is returned as the id.
			if ((TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(withoutZeros)) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				Logger2.debug("getDeviceID is null ==>>getting from the permission READ_PHONE_STATE ==>>");

				try {
					Class<?> c = Class.forName("android.os.SystemProperties");
					Method get = c.getMethod("get", String.class, String.class);
					deviceId = (String) (get.invoke(c, "ro.serialno", "unknown"));
				} catch (Exception e) {
					Logger2.error("getDeviceID ==>>", "deviceid is null ==>>", e);
					// Setting null makes the check below fail, so the method returns "".
					deviceId = null;
				}
			}
			if (!TextUtils.isEmpty(deviceId)) {
				Logger2.debug("getDeviceID deviceId:" + deviceId);
				return deviceId;
			}
			Logger2.debug("getDeviceID deviceId is null");
		} else {
			Logger2.debug("lost permissioin lost----->android.permission.READ_PHONE_STATE");
		}
		return "";
	}
	
	public boolean hasPermission(String permission) {
		PackageManager pm = context.getPackageManager();
		// Checked against this app's own package, so it reports only whether this app holds the
		// permission.
		return (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * 对传递进来的字符串进行MD5加密
	 */
	public String md5(String strKey) {
		// Each digest byte is masked to 0–255 and padded to two hex digits, so 0x0a becomes "0a"
		// and the result is always 32 characters; if MD5 is unavailable, "" is returned.
		String md5Value = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] array = strKey.getBytes();
			digest.update(array);
			array = digest.digest();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < array.length; ++i) {
				int b = array[i] & 0xFF;
				if (b < 0x10)
					sb.append("0");
				sb.append(Integer.toHexString(b));
			}
			md5Value = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			Logger2.debug("MD5Utility-getMD5 error");
			e.printStackTrace();
		}
		return md5Value;
	}
	
	public String getTopActivityName() {
		if(context == null){
			Logger2.debug("getActivityName - context is null that do not get the activity's name ");
			return "";
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (hasPermission("android.permission.GET_TASKS")) {
			// Asks for one task only, and that task's top activity supplies the class name.
			List<RunningTaskInfo> rti = am.getRunningTasks(1);
			ComponentName cn = rti.get(0).topActivity;
			return cn.getClassName();
		} else {
			Logger2.error("lost permission", "android.permission.GET_TASKS");
		}
		return "";
	}
	
	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			String pkName = context.getPackageName();
			// A null or empty version name and any lookup exception all give "", so callers can
			// concatenate the result without null checks.
			versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
			if(versionName == null || versionName.length() <= 0)
				versionName = "";
		} catch (Exception e) {
			versionName = "";
		}
		return versionName;
	}
	
	public static String getSdkInfo(Context context) {
		StringBuffer sb = new StringBuffer();
		// Builds text such as "from android sdk version:19 mobile versionCode:4.4 phone model:X";
		// the context argument is not used.
		sb.append("from android ");
		sb.append("sdk version:" + Build.VERSION.SDK_INT);
		sb.append(" mobile versionCode:" + Build.VERSION.RELEASE);
		sb.append(" phone model:" + Build.MODEL);
		return sb.toString();
	}

}
