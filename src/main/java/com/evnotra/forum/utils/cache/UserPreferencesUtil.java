/*
 * Static helpers over three SharedPreferences files. "PushService" holds the push DeviceID,
 * "LOGIN" holds a cookie string, and "AUTO" holds the auto-login username, uid and flag. Writers
 * use commit and return whether it succeeded. Readers return "" or false when a key is missing.
 * The uid here is stored as a String in its own file, apart from the int uid that CachePreferences
 * keeps.
 */
package com.evnotra.forum.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferencesUtil {
	
	/**
	 * 记录用户登录信息
	 */
	
	// 本地登录SharePreferences名
	private final static String PREFERENCES_LOGIN = "LOGIN";
	// 自动登录的用户名，uid
	private final static String PRE_STAT_AUTO = "AUTO";
	//推送
	private final static String PRE_PUSH_DATA = "PushService";
	
	
	/**
	 * 存储push的DeviceID
	 */
	public static boolean savePrePush(Context context, String stat) {
		SharedPreferences sp = context.getSharedPreferences(
				PRE_PUSH_DATA, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("DeviceID", stat);
		return editor.commit();
	}

	public static String getPushStat(Context context) {
		// This reads the same "PushService" file the writers use; only the mode argument passed
		// differs.
		SharedPreferences sp = context.getSharedPreferences(PRE_PUSH_DATA,
				Context.MODE_PRIVATE);
		return sp.getString("DeviceID", "");
	}

	public static void clearPrePush(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				PRE_PUSH_DATA, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();

	}
	
	
	/**
	 * 本地保存cookie缓存
	 */
	public static boolean savePreCookie(Context context, String value) {
		// The cookie is the only key this class writes into "LOGIN", so clearPreCookie's clear
		// removes just it.
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_LOGIN, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("cookie", value);
		return editor.commit();
	}

	public static void clearPreCookie(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_LOGIN, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	public static String getLoginCookie(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PREFERENCES_LOGIN, Context.MODE_PRIVATE);
		return preferences.getString("cookie", "");

	}
	
	
	/**
	 * 保存登录的用户名和uid
	 */
	public static boolean saveLoginAuto(Context context, String uid,boolean checkout,String username) {
		// Each call overwrites all three keys together.
		SharedPreferences preferences = context.getSharedPreferences(
				PRE_STAT_AUTO, Context.MODE_APPEND);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("username", username);
		editor.putString("uid", uid);
		editor.putBoolean("auto", checkout);
		return editor.commit();
	}
	
	/**
	 * 获得登录的用户名和uid
	 */
	public static String getUserName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PRE_STAT_AUTO, Context.MODE_APPEND);
		return preferences.getString("username", "");
	}
	public static String  getUid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PRE_STAT_AUTO, Context.MODE_APPEND);
		return preferences.getString("uid", "");
	}
	
	public static Boolean getLoginAuto(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PRE_STAT_AUTO, Context.MODE_APPEND);
		// The value is boxed from a primitive, so the result is never null; it is false when
		// nothing was saved.
		return preferences.getBoolean("auto", false);
	}

	/**
	 * 清除本地保存的用户名和uid
	 */
	public static void clearLoginAuto(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				PRE_STAT_AUTO, Context.MODE_APPEND);
		// Username, uid and the auto flag are removed together.
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

}
