/*
 * Keeps a process-wide stack of activities that callers push and remove themselves. Other code
 * uses the stack to finish every activity, to finish or find activities by simple class name, and
 * to test which one is on top. The single instance is created lazily on the first getInstance
 * call, without synchronization. gotoLogin and buildLaunchIntent only build and start intents and
 * never touch the stack.
 */
package com.evnotra.babytracker.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evnotra.babytracker.ui.login.LoginActivity;

import java.util.Stack;

public class ActivityTracker {

	private static ActivityTracker instance;
	private Stack<Activity> activityStack = null;

	private ActivityTracker() {
		activityStack = new Stack<>();
	}

	public static ActivityTracker getInstance() {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public void push(Activity activity) {
		activityStack.push(activity);
	}

	public void remove(Activity activity) {
		activityStack.remove(activity);
	}

	public void gotoLogin(Context context) {
		Intent login = new Intent(context, LoginActivity.class);
		// CLEAR_TASK takes effect only together with NEW_TASK; the pair empties the existing task
		// so the login screen becomes its root.
		login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(login);
	}

	/**
	 * 关闭栈内所有activity
	 */
	public void finishAll() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	// 结束所有已知的名字为[name]的任务
	public void finishByName(String name) {
		// After a removal, i is stepped back so the element that shifted into slot i is checked
		// too. Without this, two adjacent matches would leave the second one alive.
		for (int i = 0; i < activityStack.size(); i++) {
			Activity activity = activityStack.get(i);
			String simpleName = activity.getClass().getSimpleName();
			if (simpleName.equals(name)) {
				activityStack.remove(activity);
				activity.finish();
				i--;
			}
		}
	}

	/**
	 * 判断指定activity是否栈顶
	 */
	public boolean isTop(Activity activity) {
		// peek returns the most recently pushed activity, and the comparison is by reference.
		return !activityStack.isEmpty() && activityStack.peek() == activity;
	}

	/**
	 * 生成以应用启动页为目标的intent
	 */
	public static Intent buildLaunchIntent(Context context) {
		Intent launupIntent = new Intent(Intent.ACTION_MAIN);
		launupIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Copies the component of the package's launcher entry, so the intent opens the launcher
		// activity and resumes an existing task when one is present.
		ComponentName cn = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();
		launupIntent.setComponent(cn);
		launupIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return launupIntent;
	}

	/**
	 * 检查栈中是否有指定activity
	 */
	public boolean containsActivity(String name) {
		for (Activity activity : activityStack) {
			if (activity.getClass().getSimpleName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 查找指定的activity
	 */
	public Activity findActivity(String name) {
		Activity activity = null;
		// Scans the whole stack and keeps the last match; because indexes grow toward the top,
		// that is the match nearest the top.
		for (int i = 0; i < activityStack.size(); i++) {
			Activity temp = activityStack.get(i);
			if (temp.getClass().getSimpleName().equals(name)) {
				activity = temp;
			}
		}
		return activity;
	}

	/** The activity is open: not null, not finishing. */
	public boolean isActivityAlive(Activity activity) {
		return activity != null && !activity.isFinishing();
	}

	public Stack<Activity> getStack() {
		return activityStack;
	}

}
