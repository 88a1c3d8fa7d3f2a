/*
 * Tracks whether the device is charging and reports the device as active when the screen is on or
 * it is charging. One shared instance is held statically; setApplication must run first, because
 * it stores the PowerManager and registers the battery receiver that keeps mIfChargeing current.
 * Until then getInactive returns 0.
 */
package com.alibaba.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.alibaba.tcms.utils.PushLog;

public class PhoneState {

    private static PhoneState sPhoneState = new PhoneState();
    private static Application sApp;
    private static PowerManager sPowerMgr;
    private boolean mIfChargeing;
    private static final String TAG = PhoneState.class.getSimpleName();

    /**
     * Runs on every battery-changed broadcast and recomputes the flag from the "status" extra;
     * both charging and full count as charging, and a missing extra (-1) counts as not charging.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int rawlevel = intent.getIntExtra("status", -1);
                mIfChargeing = (rawlevel == BatteryManager.BATTERY_STATUS_CHARGING || rawlevel == BatteryManager.BATTERY_STATUS_FULL);
                PushLog.i(TAG, "mIfCharging is " + mIfChargeing);
            }
        }
    };

    public static PhoneState getInstance() {
        return sPhoneState;
    }

    private void registerChargeReceiver() {

        Context context = sApp;
        if (context != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so registerReceiver returns the latest broadcast
            // at once; reading it seeds mIfChargeing without waiting for the next battery change.
            Intent intent = context.registerReceiver(receiver, filter);

            if (intent != null) {
                int rawlevel = intent.getIntExtra("status", -1);
                mIfChargeing = (rawlevel == BatteryManager.BATTERY_STATUS_CHARGING || rawlevel == BatteryManager.BATTERY_STATUS_FULL);
            }
        }
    }

    public void setApplication(Application application) {
        // Only the first call takes effect, so the receiver is registered once and later
        // Application arguments are ignored.
        if (null == sApp) {
            if (null == sApp) {
                sApp = application;
            }

            if (null == sPowerMgr) {
                sPowerMgr = (PowerManager) application.getSystemService(Context.POWER_SERVICE);
            }

            registerChargeReceiver();
        }
    }

    /**
     * @return 1 : Screen on or charging. 0 : Otherwise.
     */

    public int getInactive() {
        int active = 0;

        PowerManager pm = sPowerMgr;
        if (pm != null) {
            if (pm.isScreenOn() || mIfChargeing) {
                active = 1;
            }
        }
        return active;
    }
}
