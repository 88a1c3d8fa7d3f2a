/*
 * Checks how SemenSyncHelper merges downloaded records into the local database. Before each test
 * the DbUtils singleton field is reset by reflection, so a new instance is built for the new
 * application. Two synced local records exist: one with sid 5 and rid a, and one with sid 0 and
 * rid b. The download brings a newer a, a b that now carries sid 6, a new c, and a d marked
 * deleted. Afterwards a is replaced by sid, b is matched by rid and takes sid 6, c is added and d
 * is not stored. That leaves three records, none unsynced, and the sync time at 300.
 */
package com.evnotra.crazy.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evnotra.crazy.db.DbUtils;
import com.evnotra.crazy.db.ISyncData;
import com.evnotra.crazy.db.Semen;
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

/** Downloaded reports merge into the local ones by server id or record key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SemenSyncHelperTest {
    private DbUtils db;

    @Before
    public void setUp() throws Exception {
        // Clears the static instance field so getInstance builds a database for this test's
        // application instead of reusing one from an earlier test.
        Field instance = DbUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DbUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Every record built here is marked uploaded, so none counts as pending before or after the
     * merge.
     */
    private static Semen semen(int sid, String rid, float density, int isdelete, int syncTime) {
        Semen s = new Semen();
        s.setSid(sid);
        s.setRid(rid);
        s.setDensity(density);
        s.setIsdelete(isdelete);
        s.setSync_time(syncTime);
        s.setSync_status(ISyncData.SYNC_STATUS_UPLOADED);
        return s;
    }

    @Test
    public void serverVersionReplacesSyncedLocalAddsNewAndSkipsDeleted() {
        db.saveSynced(semen(5, "a", 10, 0, 100));
        // With sid 0, this record can only be matched by its rid.
        db.saveSynced(semen(0, "b", 12, 0, 100));

        BaseFiled<SyncDownloadData> json = new BaseFiled<>();
        json.data = new SyncDownloadData();
        json.data.semen = new ArrayList<>();
        json.data.semen.add(semen(5, "a", 20, 0, 300));
        json.data.semen.add(semen(6, "b", 22, 0, 200));
        json.data.semen.add(semen(7, "c", 30, 0, 250));
        json.data.semen.add(semen(8, "d", 40, 1, 260));

        SemenSyncHelper helper = new SemenSyncHelper(RuntimeEnvironment.getApplication());
        SyncResult result = helper.sync(json);

        assertTrue(result.syncSuccess);
        // The largest downloaded sync time among 300, 200, 250 and 260 is 300.
        assertEquals(300, helper.getSyncTime());
        assertEquals(20, db.queryBySid(Semen.class, 5).getDensity(), 0);
        assertEquals(22, db.queryByRid(Semen.class, "b").getDensity(), 0);
        assertEquals(6, db.queryByRid(Semen.class, "b").getSid());
        assertEquals(30, db.queryBySid(Semen.class, 7).getDensity(), 0);
        // d arrives with isdelete 1 and must not be added.
        assertNull(db.queryBySid(Semen.class, 8));
        // Three records remain: a, b and c.
        assertEquals(3, db.getSemens().size());
        assertTrue(db.queryUnsyncedSemens().isEmpty());
    }
}
