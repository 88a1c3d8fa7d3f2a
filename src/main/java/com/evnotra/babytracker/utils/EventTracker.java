/*
 * Forwards analytics events to Umeng's MobclickAgent using the application context. The key/value
 * variants put one pair into a shared static map and send it under either a caller tag or a fixed
 * tag: Calendar, Album, Homepage or 个人.
 */
package com.evnotra.babytracker.utils;

import android.support.v4.util.ArrayMap;

import com.evnotra.babytracker.TrackerApplication;
import com.umeng.analytics.MobclickAgent;

public class EventTracker {

	/**
	 * One map is reused by every key/value call; clearing it first means each event carries only
	 * its own pair.
	 */
	private static ArrayMap<String, String> params = new ArrayMap<>(1);

	public static void trackEvent(String tag, String key, String value) {
		params.clear();
		params.put(key, value);
		MobclickAgent.onEvent(TrackerApplication.getInstance(), tag, params);
	}

	/**
	 * Calendar 事件统计
	 **/
	/** An event with a label. */
	public static void trackEvent(String tag, String label) {
		// Sends a plain string label instead of a parameter map.
		MobclickAgent.onEvent(TrackerApplication.getInstance(), tag, label);
	}

	public static void trackCalendarEvent(String key, String value) {
		params.clear();
		params.put(key, value);
		MobclickAgent.onEvent(TrackerApplication.getInstance(), "Calendar", params);
	}

	/**
	 * Album 事件统计
	 **/
	public static void trackAlbumEvent(String key, String value) {
		params.clear();
		params.put(key, value);
		MobclickAgent.onEvent(TrackerApplication.getInstance(), "Album", params);
	}

	/**
	 * Homepage 事件统计
	 **/
	public static void trackHomepageEvent(String key, String value) {
		params.clear();
		params.put(key, value);
		MobclickAgent.onEvent(TrackerApplication.getInstance(), "Homepage", params);
	}

	/**
	 * 个人页事件统计
	 */
	public static void trackPersonalEvent(String key, String value) {
		params.clear();
		params.put(key, value);
		MobclickAgent.onEvent(TrackerApplication.getInstance(), "个人", params);
	}
}
