package com.evnotra.forum.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置：通用配置（开机时取得）、商城与试管引导看过的版本、登录标记、图片提醒
 */
public class SharedPreferencesUtil {

	private static final String PREFS = "forum_settings";
	private static final String KEY_COMMON_CONFIG = "common_config";
	private static final String KEY_MALL_GUIDE = "mall_guide_version";
	private static final String KEY_IVF_GUIDE = "ivf_guide_version";
	private static final String KEY_LOGGED_IN = "logged_in";
	private static final String KEY_PIC_REMIND = "pic_remind";

	private final Context context;
	private final SharedPreferences prefs;

	public SharedPreferencesUtil(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The configuration list as the server sent it, or "". */
	public String getCommonConfig() {
		return prefs.getString(KEY_COMMON_CONFIG, "");
	}

	public void setCommonConfig(String json) {
		prefs.edit().putString(KEY_COMMON_CONFIG, json).commit();
	}

	/** 当前版本还没看过商城引导 */
	public boolean shouldShowMallGuide() {
		return !ChannelUtil.getAppVersion(context).equals(prefs.getString(KEY_MALL_GUIDE, ""));
	}

	public void setMallGuideVersion(String version) {
		prefs.edit().putString(KEY_MALL_GUIDE, version).commit();
	}

	public boolean shouldShowIvfGuide() {
		return !ChannelUtil.getAppVersion(context).equals(prefs.getString(KEY_IVF_GUIDE, ""));
	}

	public void setIvfGuideVersion(String version) {
		prefs.edit().putString(KEY_IVF_GUIDE, version).commit();
	}

	public void setLoggedIn(boolean loggedIn) {
		prefs.edit().putBoolean(KEY_LOGGED_IN, loggedIn).commit();
	}

	/** 是否已提醒过非wifi下看图 */
	public boolean isPicRemind() {
		return prefs.getBoolean(KEY_PIC_REMIND, false);
	}
}
