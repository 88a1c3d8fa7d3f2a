/*
 * Tracks every activity from creation to destruction by registering itself as the application's
 * lifecycle callback the first time getInstance runs, so activities created before that call are
 * never in the list. hasActivity searches the live list by simple class name, and release finishes
 * everything still open.
 */
package com.evnotra.crazy.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evnotra.crazy.CrazyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录还没有销毁的页面。应用启动时调用一次{@link #getInstance()}即开始记录。
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static ActivityStack instance;

    private final List<Activity> activities = new ArrayList<>();

    /**
     * Synchronized so that two concurrent first calls cannot create two instances and register the
     * callbacks twice.
     */
    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
            CrazyApplication.getInstance().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /** 是否有这个类名(不含包名)的页面 */
    public boolean hasActivity(String simpleName) {
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    /** 退出应用：关闭所有还开着的页面 */
    public void release() {
        // Iterates over a copy, so the loop does not depend on when onActivityDestroyed removes
        // entries. Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removal matches by Activity identity, so two open activities of the same class are
        // tracked and removed separately.
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
