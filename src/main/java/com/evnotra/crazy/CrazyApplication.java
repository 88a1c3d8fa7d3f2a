/*
 * Holds the state that the app's screens share, created on first use and kept for the life of the
 * process. onCreate stores the instance so getInstance() can return it. It also sets up the
 * activity stack and the image loader before any screen starts. The config, period data, Lua state
 * and location service are each built the first time they are asked for and kept afterwards. The
 * config can be dropped with clearCrazyConfig so the next read parses it again, and the period
 * data can be rebuilt with updatePoMenses. checkSync adds up the records that every pending query
 * in DbUtils returns.
 */
package com.evnotra.crazy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.entity.ConfigEntry;
import com.evnotra.crazy.entity.CrazyPushMessage;
import com.evnotra.crazy.entity.PoMenses;
import com.evnotra.crazy.https.ImageLoader;
import com.evnotra.crazy.location.LocationService;
import com.evnotra.crazy.sync.NewSyncService;
import com.evnotra.crazy.utils.ActivityStack;
import com.evnotra.crazy.utils.PoMensesUtil;
import com.evnotra.crazy.utils.SPUtil;

import org.keplerproject.luajava.LuaState;
import org.keplerproject.luajava.LuaStateFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The crazy program's Application: holds the app-wide state its screens share (config, period
 * data, the Lua state of the period script, location, push message) and is reached through
 * {@link #getInstance()}.
 */
public class CrazyApplication extends Application {

    /**
     * Set only in onCreate, so getInstance() returns null before the Application has been created.
     */
    public static CrazyApplication mApplication;

    /** Screens of the strip-scan flow, closed together when the scan is saved. */
    public List<Activity> taskActivitys = new ArrayList<>();
    /** Push message handed on from the launcher to the main screen. */
    public CrazyPushMessage pushMsg;
    public String userId;
    public String lastPregPeoples;

    private ConfigEntry crazyConfig;
    private PoMenses poMenses;
    private LuaState luaState;
    private LocationService locationService;

    public static CrazyApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // Screens are recorded from the first one on; image loading is set up before any screen uses it.
        ActivityStack.getInstance();
        ImageLoader.getInstance();
    }

    /** The config saved by the launcher, parsed once and kept until {@link #clearCrazyConfig()}. */
    public ConfigEntry getCrazyConfig() {
        // If fromJsonStr yields null, nothing is cached, so every call reads and parses the saved
        // string again until one parse succeeds.
        if (crazyConfig == null) {
            crazyConfig = ConfigEntry.fromJsonStr(SPUtil.getDefault().getConfig());
        }
        return crazyConfig;
    }

    /**
     * Dropping the cached config makes the next getCrazyConfig() parse the saved string again.
     */
    public void clearCrazyConfig() {
        crazyConfig = null;
    }

    /** The Lua state with the period script loaded; callers synchronize on it. */
    public synchronized LuaState getLuaState() {
        // The method is synchronized, so two threads asking at once still get the same state, and
        // the script is loaded only once.
        if (luaState == null) {
            luaState = LuaStateFactory.newLuaState(this, "lua/period.lua");
        }
        return luaState;
    }

    public PoMenses getPoMenses() {
        // Unlike getLuaState, this is not synchronized, so two threads calling it for the first
        // time at once may each load the data, and the last one to finish wins.
        if (poMenses == null) {
            poMenses = PoMensesUtil.loadPoMenses();
        }
        return poMenses;
    }

    /** Computes the period data again from the records and keeps it. */
    public PoMenses updatePoMenses() {
        // This replaces the cached object, so callers that kept the old PoMenses keep seeing the
        // old data.
        poMenses = PoMensesUtil.loadPoMenses();
        return poMenses;
    }

    public synchronized LocationService getLocationService() {
        if (locationService == null) {
            locationService = new LocationService(this);
        }
        return locationService;
    }

    /** True when the config asks to offer the new version. */
    public boolean isHasNewVersion() {
        ConfigEntry config = getCrazyConfig();
        // False when there is no config or no mjupdate section, so a missing or unparsable config
        // never offers an update.
        return config != null && config.mjupdate != null && config.mjupdate.needShow();
    }

    public boolean isMiui6() {
        // Only the exact value "V6" counts; any other version, or the Build.UNKNOWN fallback,
        // gives false.
        return "V6".equals(systemProperty("ro.miui.ui.version.name"));
    }

    /** The number of local records that are not synced yet. */
    public int checkSync() {
        DbUtils db = DbUtils.getInstance(this);
        // Each query is run in full just to count its rows. A result of 0 means that nothing of
        // any kind is waiting to sync.
        return db.queryUnsyncedTemperatures().size() + db.queryUnsyncedTodos().size()
                + db.queryUnsyncedSexes().size() + db.queryUnsyncedTestKits().size()
                + db.queryUnsyncedPrenatals().size() + db.queryUnsyncedSemens().size()
                + db.queryUnsyncedThyroids().size() + db.queryUnsyncedRestReports().size()
                + db.getPendingCalendars().size() + db.getPendingPregnancies().size() + db.getPendingBscans().size()
                + db.getPendingOvulations().size() + db.getPendingHormones().size()
                + db.getPendingEarlyPregnancies().size() + db.getPendingOvarianReserves().size();
    }

    public void stopSync() {
        stopService(new Intent(this, NewSyncService.class));
    }

    private static String systemProperty(String key) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Any
            // failure, such as a missing class or method or a failed call, falls through to
            // Build.UNKNOWN.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            return Build.UNKNOWN;
        }
    }
}
