package com.evnotra.crazy.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.evnotra.crazy.R;
import com.evnotra.crazy.activity.SyncActivity;
import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.ISyncData;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.SPUtil;
import com.evnotra.testing.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.server.CrazyPersonEndpoints;
import standin.server.StandInServer;
import standin.server.Store;

/** Records made here reach the server's store and the server's records come down. */
@RunWith(RobolectricTestRunner.class)
public class SyncWithServerTest {
    @org.junit.Rule
    public final com.evnotra.crazy.FreshPreferences preferences = new com.evnotra.crazy.FreshPreferences();

    private static StandInServer server;
    private Application app;
    private DbUtils db;
    private Store.Account account;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start();
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field instance = DbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DbUtils.getInstance(app);
        account = server.store.newAccount();
        new SPUtil(app).setAccessToken(server.store.login(account));
        // Syncing is switched on before every test so the service does its work when invoked.
        NewSyncService.setEnable(true);
    }

    @Test
    public void syncScreenUploadsLocalDayAndDownloadsServerDay() throws Exception {
        // today is the day start of the current epoch second; the server day below is one day
        // earlier at today - 86400.
        int today = DateUtil.dayStart((int) (System.currentTimeMillis() / 1000));
        db.saveTemperature(today, 36.6);
        Map<String, Object> serverDay = new LinkedHashMap<>();
        serverDay.put("temperature", 36.9);
        serverDay.put("date", today - 86400);
        serverDay.put("sid", 7);
        serverDay.put("sync_time", 100);
        // The single record is wrapped in an ArrayList because a singleton list cannot grow, and
        // the upload must add the local day to it.
        CrazyPersonEndpoints.records(server, account.uid).put("temperature", new java.util.ArrayList<>(java.util.Collections.singletonList(serverDay)));

        SyncActivity screen = Robolectric.buildActivity(SyncActivity.class).setup().get();
        // Building the sync screen must start the service; its intent is captured and then run by
        // hand below.
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("the sync screen started no sync", start);
        NewSyncService service = Robolectric.buildService(NewSyncService.class, start).create().get();
        // Calling onHandleIntent directly runs the whole sync synchronously before the assertions.
        service.onHandleIntent(start);

        List<Map<String, Object>> kept = CrazyPersonEndpoints.records(server, account.uid).get("temperature");
        assertEquals(2, kept.size());
        // Index 1 is the uploaded local day, stored after the server's existing one at index 0.
        assertEquals(36.6, ((Number) kept.get(1).get("temperature")).doubleValue(), 0);
        assertEquals(36.9, db.queryByDate(Temperature.class, today - 86400).getTemperature(), 0);
        assertEquals(ISyncData.SYNC_STATUS_UPLOADED, db.queryByDate(Temperature.class, today).getSync_status());
        // Waits for the label to say synced; the assertion after it still fails if the wait times
        // out.
        Screens.idleUntil(() -> app.getString(R.string.sync_synced).contentEquals(
                ((TextView) screen.findViewById(R.id.tv_sync_count)).getText()), 5000);
        assertEquals(app.getString(R.string.sync_synced), ((TextView) screen.findViewById(R.id.tv_sync_count)).getText().toString());
    }

    @Test
    public void waitingDayRecordsStartTheSyncAndShowTheReminder() throws Exception {
        int today = DateUtil.dayStart((int) (System.currentTimeMillis() / 1000));
        for (int i = 0; i < 5; i++) {
            // Five consecutive days, each given a mood, make five pending records, which is the
            // count the label must show.
            com.evnotra.crazy.db.Calendar day = db.getCalendar(today - i * 86400);
            day.setMood(1);
            db.saveCalendar(day);
        }
        SyncActivity screen = Robolectric.buildActivity(SyncActivity.class).setup().get();
        assertEquals("有5条数据未同步", ((TextView) screen.findViewById(R.id.tv_sync_count)).getText().toString());
        assertEquals(1, java.util.Collections.frequency(Screens.texts(screen), "返回")); // no second back that does nothing
        // The screen must also have started a sync service.
        assertNotNull("the sync screen started no sync", shadowOf(app).getNextStartedService());
        new SPUtil(app).setConfig(com.evnotra.crazy.https.HttpClient.getInstance(app).doGet(com.evnotra.crazy.https.ApiUrls.CONFIG, null)); // as the launcher saves it
        shadowOf(app).setComponentNameAndServiceForBindService( // its analytics service bound, as Android does
                new android.content.ComponentName(app, com.evnotra.bury.server.BzRemoteService.class),
                Robolectric.setupService(com.evnotra.bury.server.BzRemoteService.class).onBind(null));
        com.evnotra.crazy.activity.PersonActivity person = Robolectric.buildActivity(com.evnotra.crazy.activity.PersonActivity.class).setup().get();
        // With days still pending, the person screen shows its sync reminder icon.
        assertEquals(android.view.View.VISIBLE, person.findViewById(R.id.iv_home_remind_sync).getVisibility());
    }

    @Test
    public void dayWithPlainMemoQuotingTheWordContentIsUploaded() throws Exception {
        int today = DateUtil.dayStart((int) (System.currentTimeMillis() / 1000));
        com.evnotra.crazy.db.Calendar day = db.getCalendar(today);
        // The remark contains the quoted word content, and the day must still upload.
        day.setRemarks("化验单上\"content\"一栏没填");
        day.setMood(1);
        db.saveCalendar(day);
        // A bare Intent is enough to run a full sync here.
        Robolectric.buildService(NewSyncService.class).create().get().onHandleIntent(new Intent());
        // No calendar days remain pending once the sync finishes.
        assertEquals(0, db.getPendingCalendars().size());
    }

    @Test
    public void refusedUploadLeavesTheDayUnsyncedForTheNextSync() throws Exception {
        int today = DateUtil.dayStart((int) (System.currentTimeMillis() / 1000));
        db.saveTemperature(today, 36.7);
        String token = new SPUtil(app).getAccessToken();
        // With the token replaced, the server refuses the upload.
        new SPUtil(app).setAccessToken("expired");
        NewSyncService service = Robolectric.buildService(NewSyncService.class).create().get();
        service.onHandleIntent(new Intent());
        // The last broadcast reports failure. The default true makes a missing extra fail the
        // assertion.
        Intent failed = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(false, failed.getBooleanExtra("extra_boolean", true));
        // The refused day stays unsynced.
        assertEquals(1, db.queryUnsyncedTemperatures().size());

        new SPUtil(app).setAccessToken(token);
        // The same service instance is run again with the real token restored, and the day is
        // uploaded and stored as the first server entry.
        service.onHandleIntent(new Intent());
        assertEquals(0, db.queryUnsyncedTemperatures().size());
        assertEquals(36.7, ((Number) CrazyPersonEndpoints.records(server, account.uid).get("temperature").get(0).get("temperature")).doubleValue(), 0);
    }
}
