/*
 * Single background worker that turns tracking calls into database work. A HandlerThread handles
 * message 7 (insert a record), 8 (upload stored payloads) and 10 (start background polling) one at
 * a time. uploadStats, called directly, packs page and event rows into one JSON payload stored as
 * 'upload_data'. The polling runs on its own thread; on the first background second it saves the
 * pending exit record through the owning BzRemoteService and updates startup count and exit date.
 * Inserts and uploadStats share the lock on this instance.
 */
package com.evnotra.bury.server;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evnotra.bury.db.FlowDao;
import com.evnotra.bury.db.FlowRecord;
import com.evnotra.bury.upload.Uploader;
import com.evnotra.bury.util.BzPreferences;
import com.evnotra.bury.util.DeviceInfo;
import com.evnotra.bury.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class StatsThread extends HandlerThread implements Handler.Callback {

    private static StatsThread instance;
    private Context context;
    private Handler handler;
    /**
     * Consecutive seconds the app has been seen in the background; reset to 0 whenever it is in
     * front.
     */
    private int backgroundSeconds = 0;
    private BzRemoteService service;
    private BzPreferences preferences;
    private DeviceInfo deviceInfo;

    /**
     * True while a polling thread runs; message 10 starts a new one only when this is false.
     */
    private boolean running = false;

    private StatsThread(BzRemoteService service) {
        super("Evnotra Statistics Service");

        // The thread must be started before getLooper, which waits until the looper exists.
        start();

        handler = new Handler(getLooper(), this);
        context = service.getApplicationContext();
        this.service = service;
        preferences = BzPreferences.getInstance(context);
        deviceInfo = DeviceInfo.getInstance(context);

        scheduleCheck();
    }

    /**
     * Only the service passed on the first call is kept.
     */
    public static StatsThread getInstance(BzRemoteService service) {
        if (instance == null) {
            instance = new StatsThread(service);
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once this thread is interrupted, messages are no longer handled.
        if (Thread.currentThread().isInterrupted()) {
            return false;
        }

        switch (msg.what) {
            case 7://Insert data
                Bundle bundle = msg.getData();
                String value = bundle.getString("value");
                Logger2.debug("insert msg ==>>" + value);
                // Reposting message 10 restarts polling if it ended after 30 background seconds.
                scheduleCheck();//Make sure the background check is running
                String name = bundle.getString("action");
                // Same lock as uploadStats, so an insert cannot fall between its reads and
                // clearAll and be deleted unsent.
                synchronized (this) {
                    FlowDao.insertEvent(context, name, value);
                }
                break;
            case 8://Launch the upload task
                uploadCachedData(context);
                break;
            case 10://Poll once per second whether the app has gone to the background
                if (!running) {
                    running = true;
                    backgroundSeconds = 0;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (running) {
                                try {
                                    if (isAppInBackground()) {
                                        backgroundSeconds++;
                                        Logger2.debug("exit app after background seconds ==>>" + backgroundSeconds);
                                        // Only the first background second saves; for example, 5
                                        // seconds away and back resets the count, so the next time
                                        // away saves again.
                                        if (backgroundSeconds == 1) {
                                            service.saveLastLog();
                                            preferences.saveStartupCount(preferences.getStartupCount() + 1);
                                            preferences.saveAppExitDate();
                                            Logger2.info("appStartDate=" + preferences.getAppStartDate() + ",appExitDate=" + preferences.getAppExitDate());
                                        } else {
                                            // After 30 seconds in the background the loop ends;
                                            // the next inserted record restarts polling.
                                            if (backgroundSeconds >= 30) {
                                                running = false;
                                            }
                                        }
                                    } else {
                                        backgroundSeconds = 0;
                                    }
                                    Thread.sleep(1000);
                                } catch (Exception e) {
                                    // A failure in one pass is printed and polling goes on.
                                    e.printStackTrace();
                                }

                            }
                        }
                    }).start();
                } else {
                    // Returning true marks the message handled while polling already runs; the
                    // other paths return false, so the Handler's own handleMessage also runs.
                    return true;
                }
                break;
            default:
                break;

        }

        return false;
    }

    /**
     * Builds {"stat":{...},"event":[...]}, with the stat part only when page rows exist and the
     * event part only when event rows exist. For example, page rows {a},{b} and no events give
     * {"stat":{"data":[{a},{b}],"geos":[...],...}}.
     */
    public synchronized void uploadStats() {
        ArrayList<String> pageData = FlowDao.getPageData(context);
        ArrayList<String> eventData = FlowDao.getEventData(context);
        //拼接json

        StringBuilder statSB = new StringBuilder("");
        StringBuilder eventSB = new StringBuilder("");

        if (pageData != null && pageData.size() > 0) {
            statSB.append("{\"data\":[");
            for (String data : pageData) {
                statSB.append(data);
                statSB.append(",");
            }
            // Drops the trailing comma left by the loop.
            statSB.deleteCharAt(statSB.length() - 1);
            statSB.append("],\"geos\":[");

            String longitude = BzPreferences.getInstance(context).getLongitude();
            String latitude = BzPreferences.getInstance(context).getLatitude();
            // If either coordinate is empty, geos stays an empty array.
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                statSB.append("{\"coo\":\"" + BzPreferences.getInstance(context).getLongitude() + "," + BzPreferences.getInstance(context).getLatitude() + "\",");
                statSB.append("\"time\":" + BzPreferences.getInstance(context).getAddrTimestamp());
                statSB.append("}");
            }
            statSB.append("],");
            // uid and status are written unquoted, so their stored values must already be valid
            // JSON values such as numbers.
            statSB.append("\"uid\":" + BzPreferences.getInstance(context).getUid() + ",");
            statSB.append("\"status\":" + BzPreferences.getInstance(context).getPregStatus() + ",");
            statSB.append("\"version\":\"" + DeviceInfo.getVersionName(context) + "\",");
            statSB.append("\"start_up\":" + preferences.getStartupCount() + ",");
            statSB.append("\"entry_date\":" + BzPreferences.getInstance(context).getAppStartDate());
            statSB.append("}");
            Logger2.info(statSB.toString());
        }


        if (eventData != null && eventData.size() > 0) {
            eventSB.append("[");
            for (String data : eventData) {
                eventSB.append(data);
                eventSB.append(",");
            }
            eventSB.deleteCharAt(eventSB.length() - 1);
            eventSB.append("]");
        }

        String statStr = statSB.toString();
        String eventStr = eventSB.toString();

        // When both parts are empty, nothing is stored and the counters are left as they are.
        if (!TextUtils.isEmpty(statStr) || !TextUtils.isEmpty(eventStr)) {
            StringBuilder sb = new StringBuilder("");
            sb.append("{");
            if (!TextUtils.isEmpty(statStr)) {
                sb.append("\"stat\":");
                sb.append(statSB.toString());

            }
            if (!TextUtils.isEmpty(eventStr)) {
                if (!TextUtils.isEmpty(statStr)) {
                    sb.append(",");
                }
                sb.append("\"event\":" + eventSB.toString());
            }
            sb.append("}");
            Logger2.info("uploadSb", sb.toString());
            // The payload waits for a later start call to upload it; the page and event rows it
            // was built from are then deleted.
            FlowDao.insertEvent(context, "upload_data", sb.toString());
            FlowDao.clearAll(context);
            preferences.saveAppStartDate(0L);//清空asd

            // The start date and startup count are reset for the next round, so start_up counts
            // from 1 again.
            preferences.saveStartupCount(1);
        }
    }

    /**
     * 上传缓存的统计数据信息
     *
     * @param context
     */
    public static void uploadCachedData(final Context context) {
        // Each call starts its own thread and hands the records to Uploader.upload in list order.
        new Thread() {

            @Override
            public void run() {
                List<FlowRecord> records = FlowDao.getUploadData(context);
                if (records != null && records.size() > 0) {
                    for (int i = 0; i < records.size(); i++) {
                        Uploader.upload(context, records.get(i));
                    }
                }
            }

        }.start();
    }

    /**
     * Messages are handled one at a time in sending order on the worker thread.
     */
    public void sendLog(Bundle data) {
        Message msg = new Message();
        msg.what = 7;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public void sendFlushRequest() {
        Message msg = new Message();
        msg.what = 8;
        handler.sendMessage(msg);
    }

    public synchronized void scheduleCheck() {
        Message msg = new Message();
        msg.what = 10;
        // Repeated posts are harmless because message 10 does nothing while running is true.
        handler.sendMessageDelayed(msg, 10L);
    }

    public boolean isAppInBackground() {

        // Missing context or a missing GET_TASKS permission counts as background; without the
        // permission every poll counts, so the exit record is saved after one second and polling
        // stops after 30.
        if (context == null) {
            Logger2.debug("getActivityName-context is null that do not get the package's name ");
            return true;
        }

        String packageName = context.getPackageName();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        if (!deviceInfo.hasPermission("android.permission.GET_TASKS")) {
            Logger2.debug("lost permission android.permission.GET_TASKS");
            return true;
        }
        // The app is in front only when the top task's top activity belongs to this package.
        String topPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();

        return !packageName.equals(topPackageName);
    }


}
