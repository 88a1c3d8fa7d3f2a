/*
 * Runs on the IntentService worker thread, so the blocking network call is allowed and intents are
 * handled one at a time. The modules merge the single download in enum order and stop at the first
 * failure; only a full success saves the sync time and refreshes the cycle data and alarms.
 */
package com.evnotra.babytracker.sync.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.push.NotifyUtil;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.sync.base.Syncable;
import com.evnotra.babytracker.sync.entity.SyncDownloadData;
import com.evnotra.babytracker.sync.entity.SyncResult;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the records of every module with the server, one intent at a time: downloads what changed
 * since the last sync, merges it and uploads what is not synced yet; then tells the screens
 * (local broadcast "SYNC_ACTIVITY": extra_boolean success, extra_data the error message).
 */
public class NewSyncService extends IntentService {

    public static final String ACTION = "SYNC_ACTIVITY";

    public NewSyncService() {
        super(NewSyncService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Without a login there is nothing to sync and no broadcast.
        if (!PreferenceStore.hasAccessToken()) {
            return;
        }
        LogUtil.info("sync", "sync started");
        SyncResult result = new SyncResult();
        try {
            List<String> modules = new ArrayList<>();
            for (Module module : Module.values()) {
                // Every module is named in lower case, and the names go out as one JSON array of
                // strings.
                modules.add(module.name().toLowerCase());
            }
            // blockingFirst waits for the first answer; a failed or empty answer throws and is
            // handled by the catch below.
            SyncDownloadData data = ApiFactory.downloadSyncData(this, new Gson().toJson(modules)).blockingFirst();
            // Keeps the largest time any successful module reports, e.g. 100 and 250 give 250; 0
            // means no time was reported, so nothing is saved.
            int syncTime = 0;
            for (Module module : Module.values()) {
                Syncable syncable = module.getSyncable(this);
                // result is replaced on each pass, so after the loop it holds the result of the
                // failing module or of the last one.
                result = syncable.sync(data);
                if (!result.syncSuccess) {
                    break;
                }
                syncTime = Math.max(syncTime, syncable.getLastSyncTime());
            }
            // the next download starts from the newest record merged (ApiFactory.downloadSyncData)
            if (result.syncSuccess && syncTime > 0) {
                PreferenceStore.saveSyncTime(String.valueOf(syncTime));
            }
        } catch (Exception e) {
            result.syncSuccess = false;
            // String.valueOf turns a null message into the text "null" rather than leaving errMsg
            // null.
            result.errMsg = String.valueOf(e.getMessage());
        }
        if (result.syncSuccess) {
            CycleCalculator.getInstance().refresh();
            NotifyUtil.scheduleAllAlarms();
        }
        LogUtil.info("sync", "sync finished: " + result.syncSuccess);
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION)
                .putExtra("extra_boolean", result.syncSuccess)
                .putExtra("extra_data", result.errMsg));
    }
}
