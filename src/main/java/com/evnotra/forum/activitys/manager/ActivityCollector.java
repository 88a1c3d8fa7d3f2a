/*
 * Process-wide singleton that keeps a list of weak references to the activities passed to
 * addActivity, so the list does not stop a finished activity from being garbage-collected.
 */
package com.evnotra.forum.activitys.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开过的主流程页面（登录、初始设置、主界面）
 */
public class ActivityCollector {

	private static final ActivityCollector instance = new ActivityCollector();

	/**
	 * An entry whose activity has been collected stays in the list and its get() returns null, so
	 * any reader must skip nulls.
	 */
	private final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	public static ActivityCollector getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(new WeakReference<Activity>(activity));
	}
}
