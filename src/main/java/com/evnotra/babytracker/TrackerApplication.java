/*
 * Holds the one application object for the process. onCreate stores it in a static field that
 * getInstance reads. It registers lifecycle callbacks that add each created activity to
 * ActivityTracker and remove it again when the activity is destroyed, and it schedules the push
 * job. The Lua state is built on the first getLuaState call and reused after that, while checkSync
 * adds up the unsynced records across every Module value on each call.
 */
package com.evnotra.babytracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.push.PushJobScheduler;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.utils.ActivityTracker;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

/**
 * The babytracker program's Application: reached through {@link #getInstance()}; keeps the open
 * activities in {@link ActivityTracker}, holds the Lua state of the period script and schedules the
 * push registration job.
 */
public class TrackerApplication extends Application {

    /**
     * Set only in onCreate, so getInstance returns null until the system has created the
     * application.
     */
    private static TrackerApplication instance;

    private LuaState luaState;

    public static TrackerApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                ActivityTracker.getInstance().push(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the activity on destroy pairs with the push in onActivityCreated, so
                // the tracker holds only activities that have not yet been destroyed.
                ActivityTracker.getInstance().remove(activity);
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
        });
        // Runs after the callbacks are registered, and again on every process start, because
        // onCreate runs once per process.
        PushJobScheduler.scheduleJob(this);
    }

    /** The Lua state with the period script loaded; callers synchronize on it. */
    public synchronized LuaState getLuaState() {
        // The state is created on the first call only; the method lock keeps two threads calling
        // at once from building two states, and every later call returns the same object.
        if (luaState == null) {
            luaState = LuaStateFactory.newLuaState(this, "lua/period.lua");
        }
        return luaState;
    }

    /** The number of local records that are not synced yet. */
    public int checkSync() {
        int count = 0;
        // Calls the repository once per Module on every call, with nothing cached; for example 2
        // unsynced records in one module and 3 in another give 5.
        for (Module module : Module.values()) {
            count += RecordRepository.getUnsyncedRecords(module).size();
        }
        return count;
    }
}
