/*
 * Checks how TemperatureSyncHelper merges downloaded days into the local ones by date. After the
 * DbUtils singleton is reset by reflection, one synced local day at DAY holds 36.4. The download
 * brings a replacement for DAY, a new day after it, and a third day whose last constructor
 * argument is 1, which the test treats as deleted. Afterwards there are two days with the server's
 * values, none unsynced, and the sync time is 400, the largest downloaded.
 */
package com.evnotra.crazy.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.ISyncData;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Downloaded day records merge into the local days by date. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemperatureSyncHelperTest {
    /**
     * 86400 * 19700 is 1,702,080,000, a whole number of days that fits in an int even with two
     * more days added.
     */
    private static final int DAY = 86400 * 19700;

    private DbUtils db;

    @Before
    public void setUp() throws Exception {
        Field instance = DbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void serverDayReplacesSyncedDayAndNewDaysAreAddedUnlessDeleted() {
        // The fifth argument, 100, is the local sync time; the downloads carry 400 and 300, and
        // 400 becomes the helper's sync time.
        db.saveSynced(new Temperature(null, 36.4, DAY, ISyncData.SYNC_STATUS_UPLOADED, 100, 0));

        BaseFiled<SyncDownloadData> json = new BaseFiled<>();
        json.data = new SyncDownloadData();
        json.data.temperature = new ArrayList<>();
        json.data.temperature.add(new Temperature(99L, 36.9, DAY, 0, 400, 0));
        json.data.temperature.add(new Temperature(98L, 37.0, DAY + 86400, 0, 300, 0));
        json.data.temperature.add(new Temperature(97L, 37.2, DAY + 2 * 86400, 0, 300, 1));

        TemperatureSyncHelper helper = new TemperatureSyncHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.sync(json).syncSuccess);

        assertEquals(400, helper.getSyncTime());
        // Two days remain, DAY and DAY + 86400; the deleted third day is not stored.
        assertEquals(2, db.getAllTemperatures().size());
        assertEquals(36.9, db.queryByDate(Temperature.class, DAY).getTemperature(), 0);
        assertEquals(37.0, db.queryByDate(Temperature.class, DAY + 86400).getTemperature(), 0);
        // Downloaded days are stored as synced, so nothing waits to upload.
        assertTrue(db.queryUnsyncedTemperatures().isEmpty());
    }
}
