/*
 * Bound service that receives tracking calls from other processes through an AIDL binder and
 * forwards them to the StatsThread singleton. updateRecord queues a record, start asks for stored
 * payloads to be uploaded, and stop packs collected rows into one payload. removeRecord only parks
 * an action/value pair. saveLastLog later stamps that pair with an exit time, queues it and
 * notifies the registered callback, either on stop or when StatsThread sees the app go to the
 * background.
 */
package com.evnotra.bury.server;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.evnotra.bury.util.Logger2;
import com.evnotra.forum.BzAIDLService;
import com.evnotra.forum.BzAIDLServiceCallBack;

import org.json.JSONObject;

public class BzRemoteService extends Service {

    private RemoteCallbackList<BzAIDLServiceCallBack> callbacks = new RemoteCallbackList<BzAIDLServiceCallBack>();

    StatsThread statsThread;
    /**
     * Pending pair set by removeRecord; an empty string in either one means nothing is pending.
     */
    String action = "";
    String value = "";

    BzAIDLServiceCallBack callback;

    BzAIDLService.Stub binder = new BzAIDLService.Stub() {

        @Override
        public void updateRecord(String arg1, String arg2) throws RemoteException {
            Bundle bundle = new Bundle();
            bundle.putString("action", arg1);
            bundle.putString("value", arg2);
            // This only posts a message; the insert happens later on the StatsThread handler
            // thread.
            statsThread.sendLog(bundle);
            Log.i("binbin", arg1);

        }

        @Override
        public void submitRecord(final String arg1, final String arg2)
                throws RemoteException {
        }

        @Override
        public void start() throws RemoteException {
            statsThread.sendFlushRequest();
        }

        @Override
        public void stop() throws RemoteException {
            saveLastLog();
            statsThread.uploadStats();
        }


        @Override
        public void removeRecord(String arg1, String arg2) throws RemoteException {
            action = arg1;
            value = arg2;
        }

        @Override
        public void registerCallback(BzAIDLServiceCallBack cb) throws RemoteException {
            if (cb != null) {
                callbacks.register(cb);
                // Only the latest callback is called by saveLastLog.
                callback = cb;
            }
        }

    };


    @Override
    public void onCreate() {
        super.onCreate();
        statsThread = StatsThread.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // If the process is killed, the system recreates the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT;
    }

    /**
     * Synchronized because both the binder thread (stop) and StatsThread's polling thread call it;
     * clearing the pair after queuing means it is sent once.
     */
    public synchronized void saveLastLog() {
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(value)) {
            return;
        }

        try {
            // value must be a JSON object; if parsing fails, the exception is caught and the pair
            // stays pending.
            JSONObject json = new JSONObject(value);

            // Seconds since the epoch, for example 12345678 ms becomes 12345.
            json.put("exit_time", System.currentTimeMillis() / 1000);
            Bundle bundle = new Bundle();
            bundle.putString("action", action);
            bundle.putString("value", json.toString());
            statsThread.sendLog(bundle);

            action = "";
            value = "";

            if (callback != null) {
                // beginBroadcast must always be matched by finishBroadcast, hence the finally.
                callbacks.beginBroadcast();
                try {
                    callback.onServiceEvent();
                } finally {
                    callbacks.finishBroadcast();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        Logger2.info("BzRemoteService onRebind ==>>onRebind");
        super.onRebind(intent);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        Logger2.info("BzRemoteService onBind ==>>onBind");
        return binder;

    }

}
