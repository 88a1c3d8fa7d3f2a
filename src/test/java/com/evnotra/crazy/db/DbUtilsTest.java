/*
 * Runs DbUtils against a real SQLite database under Robolectric. The tests check that records are
 * keyed by day, carry a sync status, and merge with downloaded copies. Each test starts from a
 * fresh DbUtils because setUp clears its singleton.
 */
package com.evnotra.crazy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evnotra.crazy.utils.DateUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hirondelle.date4j.DateTime;

/** Day records and the first-run settings go through the real DaoMaster into SQLite and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DbUtilsTest {
    /**
     * DAY is the timestamp DateUtil gives for a day's start, and tests add hours to it to reach
     * other moments of that day.
     */
    private static final int DAY = DateUtil.toTimestamp(DateTime.forDateOnly(2024, 3, 1));

    private DbUtils db;

    @Before
    public void setUp() throws Exception {
        // DbUtils keeps a static instance; clearing it by reflection makes getInstance build a new
        // one for this test's application.
        Field instance = DbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void calendarRecordIsStoredUnderItsDayAndMarkedForUpload() {
        // Asking 5 h into the day returns an unsaved record, with a null id, dated at the day's
        // start.
        Calendar empty = db.getCalendar(DAY + 5 * 3600);
        assertNull(empty.getId());
        assertEquals(DAY, empty.getDate());

        empty.setStatus(Calendar.STATUS_START);
        empty.setRemarks("memo");
        db.saveCalendar(empty);

        // A lookup 20 h into the same day finds the saved row, which a local save leaves marked as
        // not uploaded and therefore pending.
        Calendar stored = db.getCalendar(DAY + 20 * 3600);
        assertEquals(empty.getId(), stored.getId());
        assertEquals(Calendar.STATUS_START, stored.getStatus());
        assertEquals("memo", stored.getRemarks());
        assertEquals(ISyncData.SYNC_STATUS_NOUPLOAD, stored.getSync_status());
        assertEquals(1, db.getMemoCalendars().size());
        assertTrue(db.hasRecordBetween(DAY - 14 * 86400, DAY + 14 * 86400));
        assertEquals(1, db.getPendingCalendars().size());
    }

    @Test
    public void dayDeletedOnTheServerIsShownWhenRecordedAgain() {
        Calendar day = db.getCalendar(DAY);
        day.setRemarks("old");
        db.saveCalendar(day);
        day.setSync_status(ISyncData.SYNC_STATUS_UPLOADED);
        day.setIsdelete(1);   // deleted on her other phone, as the download keeps it
        db.saveSynced(day);

        // Recording the same day after the server-side deletion must bring back the one row with
        // the new memo, not a hidden old row or a second one.
        Calendar again = db.getCalendar(DAY + 3600);
        again.setRemarks("new");
        db.saveCalendar(again);

        assertEquals(1, db.getMemoCalendars().size());
        assertEquals("new", db.getMemoCalendars().get(0).getRemarks());
    }

    @Test
    public void initPersonalIsReplacedNotAdded() {
        assertNull(db.getInitPersonal());
        db.saveInitPersonal(new InitPersonal(null, DAY, true, 28, 30, 26, 5, 14, 160.5, ""));
        // Clearing before the second save means getInitPersonal returns only the later values.
        db.clearInitPersonal();
        db.saveInitPersonal(new InitPersonal(null, DAY, false, 30, 32, 28, 6, 14, 161, ""));

        InitPersonal personal = db.getInitPersonal();
        assertEquals(30, personal.getCycle());
        assertEquals(6, personal.getDays());
        assertFalse(personal.getLaw());
        assertEquals(DAY, personal.getLastday());
    }

    @Test
    public void deletedTemperatureIsGoneForTheUserButKeptForTheServer() {
        db.saveTemperature(DAY, 36.5);
        Temperature t = db.getTemperatureRecord(DAY);
        t.setSync_status(ISyncData.SYNC_STATUS_UPLOADED);
        t.setSync_time(100);
        db.saveSynced(t);

        // Deleting by any moment of the day, here one hour in, reaches the same record.
        db.deleteTemperature(DAY + 3600);

        assertEquals(0, db.getTemperatureOfDay(DAY), 0);
        assertTrue(db.getAllTemperatures().isEmpty());
        // The record stays as an unsynced row, so the deletion can still reach the server.
        assertEquals(1, db.queryUnsyncedTemperatures().size());
    }

    @Test
    public void localChangeNotYetUploadedWinsOverTheDownload() {
        db.saveTemperature(DAY, 36.5);
        Temperature local = db.getTemperatureRecord(DAY);
        Temperature server = new Temperature(null, 37.1, DAY, ISyncData.SYNC_STATUS_UPLOADED, 300, 0);

        // queryLocal finds the local rows that match the downloaded ones, and mergeSynced chooses
        // between each pair.
        db.mergeSynced(db.queryLocal(Temperature.class, java.util.Collections.singletonList(server)),
                java.util.Collections.singletonList(server));

        // The local row keeps its value, id and pending status because it has not been uploaded
        // yet.
        assertEquals(36.5, db.getTemperatureOfDay(DAY), 0);
        assertEquals(local.getId(), db.getTemperatureRecord(DAY).getId());
        assertEquals(ISyncData.SYNC_STATUS_NOUPLOAD, db.getTemperatureRecord(DAY).getSync_status());
    }
}
