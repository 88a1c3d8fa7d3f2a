package com.evnotra.babytracker.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.LoginInfo2;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.sync.entity.SyncDownloadData;
import com.evnotra.babytracker.sync.entity.SyncResult;
import com.evnotra.babytracker.sync.service.NewSyncService;
import com.evnotra.babytracker.ui.TrackerUser;
import com.evnotra.babytracker.ui.main.view.MainActivity;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.testing.Screens;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.server.StandInServer;
import standin.server.Store;

/** The app's start sets the sync alarm; its sync uploads a weight kept here and pulls down a server-held temperature. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TrackerApplication.class)
public class StartSyncTest {

    /**
     * Runs both before and after each test, so a login left by another test can't carry into this
     * one or out of it.
     */
    @Before
    @After
    public void logOut() {
        TrackerUser.logOut();
    }

    @Test
    public void startSyncUploadsWeightAndPullsTemperature() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.Account account = TrackerUser.logIn("13800000811");
        RecordRepository records = RecordRepository.getInstance(app);
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 200 * 86400);
        records.savePeriod(period);
        records.saveWeightOnDate(DateUtils2.currentTimeSeconds(), 6250);
        // a temperature of yesterday the server holds from another phone
        long yesterday = DateUtils2.currentTimeSeconds() - 86400;
        BBT bbt = new BBT();
        bbt.setDate_day(DateUtils2.dayStartOf(DateUtils2.fromSeconds(yesterday)));
        bbt.setBbt(3655);
        Map<String, Object> held = new HashMap<>();
        // Gson turns the BBT into a JSON tree, so its fields are stored as JsonElements, the same
        // form the test reads back from the server map at the end.
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(bbt).getAsJsonObject().entrySet()) {
            held.put(field.getKey(), field.getValue());
        }
        // This sync_time of 1 is what comes back in the saved sync time as uid,1.
        held.put("sync_time", 1);
        Map<String, Map<String, Map<String, Object>>> server = new HashMap<>();
        server.put("bbt", new HashMap<>());
        // The server map is keyed by record type, then by the record's day start as a string, then
        // by field name.
        server.get("bbt").put(String.valueOf(bbt.getDate_day()), held);
        // The store keeps this same map object, which is why the uploaded weight can be read from
        // server afterwards.
        StandInServer.start().store.trackerRecords.put(account.uid, server);

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("tab", MainActivity.TAB_MINE)).setup();
        Intent sync = null;   // the alarm the start sets
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The alarm is found by the service class its saved Intent targets; if several alarms
            // match, the last one wins.
            if (NewSyncService.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                sync = shadowOf(alarm.operation).getSavedIntent();
            }
        }
        assertNotNull(sync);
        final String[] synced = new String[1];   // the error message; "" on success
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A true extra_boolean is stored as "", anything else as the message in
                // extra_data; synced[0] stays null until a broadcast arrives.
                synced[0] = intent.getBooleanExtra("extra_boolean", false) ? "" : intent.getStringExtra("extra_data");
            }
        }, new IntentFilter(NewSyncService.ACTION));
        // on the service's own thread, as the program runs it: its requests answer on the main thread
        Robolectric.buildIntentService(NewSyncService.class).create().get().onStartCommand(sync, 0, 1);
        Screens.idleUntil(() -> synced[0] != null, 20000);

        assertEquals("", synced[0]);
        assertEquals(1, records.getTodayWeight().getSync_status());
        assertEquals(6250, ((JsonElement) server.get("weight").values().iterator().next().get("weight")).getAsInt());
        assertEquals(3655, records.getBbtAt(yesterday).getBbt());
        // the next sync asks only for what changed after the newest record merged
        assertEquals(java.util.Collections.singleton(account.uid + ",1"), PreferenceStore.getSyncTimeSet());
    }

    @Test
    public void aFailedUploadKeepsTheRecordForTheNextSync() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store.Account account = TrackerUser.logIn("13800000812");
        Period period = new Period();
        period.setDate_ms(System.currentTimeMillis());
        period.setPregnancy_due(DateUtils2.currentTimeSeconds() + 200 * 86400);
        RecordRepository.getInstance(app).savePeriod(period);
        // her session has ended on the server, so the upload is refused
        PreferenceStore.saveLoginInfo(new Gson().fromJson("{\"uid\":" + account.uid + ",\"access_token\":\"ended\"}", LoginInfo2.class));

        final SyncResult[] result = new SyncResult[1];
        // The sync waits on requests that are answered on the main thread, so it runs on its own
        // thread while idleUntil idles the main one.
        new Thread(() -> result[0] = Module.Period.getSyncable(app).sync(new SyncDownloadData())).start();
        Screens.idleUntil(() -> result[0] != null, 20000);

        assertFalse(result[0].syncSuccess);
        // The unsent period is still the one record that getPeriodsForSync returns.
        assertEquals(1, RecordRepository.getPeriodsForSync().size());
    }
}
