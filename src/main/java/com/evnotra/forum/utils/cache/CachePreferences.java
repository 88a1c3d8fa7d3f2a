/*
 * Static helpers that keep login data, the user profile JSON, the forum section id list, an
 * initial list rid and per-section refresh times in Android SharedPreferences. Every method opens
 * its preferences file by name on each call. Writers use commit, which writes synchronously and
 * returns whether it succeeded. Readers fall back to "", null or 0 when a key is missing. The
 * LOGIN_DATA file is shared by both login savers, the uid and token getters and clearLoginData, so
 * clearing it drops all of those values at once.
 */
package com.evnotra.forum.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

// 本地缓存保存类
public class CachePreferences {

	// 用户个人信息sp本地缓存
	public static final String USER_INFO = "USER_INFO";
	// 论坛列表fid的本地缓存
	public static final String FIDS = "FIDS";
	// 初始化论坛列表sp本地缓存
	public static final String INIT_GROUP = "INIT_GROUP";
	// 登录数据本地缓存
	public static final String LOGIN_DATA = "LOGIN_DATA";
	
	public static final String IS_LOGIN = "IS_LOGIN";
	
	

	public static final String PRE_COOKIES = "pre_cookies";
	public static final String KEY_COOKIES = "cookies";

	public CachePreferences() {
		super();
	}

	// 保存用户个人信息
	public static boolean saveUserInfo(Context context, String json) {
		// The profile is kept as one JSON string under the key "json". getUserInfo returns null,
		// not "", when nothing was saved.
		SharedPreferences pref = context.getSharedPreferences(USER_INFO,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("json", json);
		return editor.commit();
	}

	// 获取用户个人信息
	public static String getUserInfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences(USER_INFO,
				Context.MODE_APPEND);
		return pref.getString("json", null);
	}

	// 保存版块列表的每个fid对应的刷新时间
	public static boolean saveFidTime(Context context, String fid,
			String dateline) {
		// Each fid gets its own preferences file named by the fid itself, holding only "dateline".
		// clearFidTime wipes that one file and leaves other sections untouched.
		SharedPreferences pref = context.getSharedPreferences(fid,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("dateline", dateline);
		return editor.commit();
	}

	// 获取版块列表的每个fid对应的刷新时间
	public static String getFidTime(Context context, String fid) {
		SharedPreferences pref = context.getSharedPreferences(fid,
				Context.MODE_APPEND);
		// Returns "" when no refresh time was ever saved for this fid.
		return pref.getString("dateline", "");
	}

	// 清除版块列表的每个fid对应的刷新时间
	public static void clearFidTime(Context context, String fid) {
		SharedPreferences pref = context.getSharedPreferences(fid,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	// 保存初始化论坛列表的rid
	public static boolean saveInitRid(Context context, String strRid) {
		SharedPreferences pref = context.getSharedPreferences(INIT_GROUP,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("strRid", strRid);
		return editor.commit();
	}

	// 获取初始化论坛列表的rid
	public static String getStrRid(Context context) {
		String strRid = "";
		// Any exception while opening the file, such as a NullPointerException from a null
		// context, yields the initial "".
		try {
			SharedPreferences pref = context.getSharedPreferences(INIT_GROUP,
					Context.MODE_APPEND);
			strRid = pref.getString("strRid", "");
		} catch (Exception e) {
			return strRid;
		}
		return strRid;
	}

	// 清除初始化论坛列表的rid
	public static void clearRid(Context context) {
		SharedPreferences pref = context.getSharedPreferences(INIT_GROUP,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 保存用户auth
	 */
	@Deprecated
	public static boolean saveLoginData(Context context, int uid,
			String seedit_auth) {
		// Writes only seedit_auth and uid. Any access_token, email or username already in
		// LOGIN_DATA is kept.
		SharedPreferences pref = context.getSharedPreferences(LOGIN_DATA,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("seedit_auth", seedit_auth);
		editor.putInt("uid", uid);
		return editor.commit();
	}

	/**
	 * 保存用户信息
	 */
	public static boolean saveLoginDatas(Context context, int uid,
			String access_token, String email, String seedit_auth,
			String username) {
		// Merges into the stored data. Only non-empty strings and a non-zero uid are written, and
		// every other key keeps its old value. For example, a call with uid 42 and all strings ""
		// updates uid alone. To drop old values, call clearLoginData first.
		SharedPreferences pref = context.getSharedPreferences(LOGIN_DATA,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		if (!TextUtils.isEmpty(access_token)){
			editor.putString("access_token", access_token);
		}
		if (uid != 0){
			editor.putInt("uid", uid);
		}
		if (!TextUtils.isEmpty(email)){
			editor.putString("email", email);
		}
		if (!TextUtils.isEmpty(seedit_auth)){
			editor.putString("seedit_auth", seedit_auth);
		}
		if (!TextUtils.isEmpty(username)){
			editor.putString("username", username);
		}
		return editor.commit();
	}
	/**
	 * 得到用户uid
	 */
	public static int getUid(Context context) {
		SharedPreferences pref = context.getSharedPreferences(LOGIN_DATA,
				Context.MODE_APPEND);
		// Returns 0 when no uid is stored, the same value that saveLoginDatas refuses to write.
		return pref.getInt("uid", 0);
	}
	
	public static String getAccessToken(Context context){
		SharedPreferences pref = context.getSharedPreferences(LOGIN_DATA,
				Context.MODE_APPEND);
		// Reads the same "access_token" key as getAuths, but without catching exceptions.
		return pref.getString("access_token", "");
	}
	
	public static void setAccessToken(Context context,String accessToken){
		SharedPreferences pref = context.getSharedPreferences(LOGIN_DATA,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		// Unlike saveLoginDatas, this writes the value even when it is empty.
		editor.putString("access_token", accessToken);
		editor.commit();
	}

	/**
	 * 获取用户auth信息
	 */
	@Deprecated
	public static String getAuth(Context context) {
		SharedPreferences pref = null;
		// A failure to open the file returns "" instead of throwing.
		try {
			pref = context.getSharedPreferences(LOGIN_DATA,
					Context.MODE_APPEND);
		} catch (Exception e) {
			return "";
		}
		return pref != null ? pref.getString("seedit_auth", "") : "";
	}

	/**
	 * Same as getAuth, but reads "access_token" instead of "seedit_auth".
	 */
	public static String getAuths(Context context) {
		SharedPreferences pref = null;
		try {
			pref = context.getSharedPreferences(LOGIN_DATA,
					Context.MODE_APPEND);
		} catch (Exception e) {
			return "";
		}
		return pref != null ? pref.getString("access_token", "") : "";
	}

	// 清除本地的用户auth，以及uid信息
	public static void clearLoginData(Context context) {
		SharedPreferences pref = context.getSharedPreferences(LOGIN_DATA,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	// 清除用户个人信息
	public static void clearUserINfo(Context context) {
		SharedPreferences pref = context.getSharedPreferences(USER_INFO,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	// 保存论坛板块id号的缓存
	public static boolean saveFids(Context context, String fids) {
		SharedPreferences pref = context.getSharedPreferences(FIDS,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("fids", fids);
		return editor.commit();
	}

	// 获取论坛板块id号的缓存
	public static String getFids(Context context) {
		SharedPreferences pref = context.getSharedPreferences(FIDS,
				Context.MODE_APPEND);
		String fids = pref.getString("fids", "");
		// Strips at most one comma from each end, after trimming. For example, " ,12,34, " becomes
		// "12,34,", then "12,34". The input ",,5" only becomes ",5". If no comma is stripped, the
		// untrimmed string is returned.
		if (!TextUtils.isEmpty(fids) && fids.trim().startsWith(",")) {
			fids = fids.trim().substring(1, fids.trim().length());
		}
		if (!TextUtils.isEmpty(fids) && fids.trim().endsWith(",")) {
			fids = fids.trim().substring(0, fids.trim().length() - 1);
		}
		return fids;
	}

	public static void clearFids(Context context) {
		SharedPreferences pref = context.getSharedPreferences(FIDS,
				Context.MODE_APPEND);
		SharedPreferences.Editor editor = pref.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Clearing first removes every key in FIDS, not just "fids", and then saveFids writes the new
	 * list. That is two separate commits.
	 */
	public static void updateFids(Context context, String fids) {

		// 缓存一：论坛本地缓存 fids

		// 清空fids
		clearFids(context);

		// 重新保存fids
		saveFids(context, fids);

	}

}
