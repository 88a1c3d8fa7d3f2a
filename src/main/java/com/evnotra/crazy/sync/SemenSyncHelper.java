/*
 * Syncs male semen quality records under the name "semen" by filling in the BaseSyncHelper hooks
 * with Semen-typed calls on dbUtils. Unsynced rows come from queryUnsyncedSemens, and downloaded
 * rows come from the semen list of SyncDownloadData. Ids are looked up through queryBySid and keys
 * through queryByRid. Nothing here overrides the image upload step, and saving and updating both
 * write through saveSynced.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.Semen;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 男士精子质量 Semen
 */
public class SemenSyncHelper extends BaseSyncHelper {

    @Override
    protected void saveRecord(IDSyncDataInterface record) {
        // The cast means only Semen records may reach this hook; any other type throws
        // ClassCastException.
        saveSemen((Semen) record);
    }

    @Override
    protected IDSyncDataInterface findRecordById(int id) {
        return findById(id);
    }

    @Override
    protected IDSyncDataInterface findRecordByKey(String key) {
        return findByKey(key);
    }

    @Override
    protected void updateRecord(IDSyncDataInterface record) {
        updateSemen((Semen) record);
    }

    public SemenSyncHelper(Context context) {
        super(context, "semen");
    }

    @Override
    protected List<Semen> getUnsyncedList() {
        return dbUtils.queryUnsyncedSemens();
    }

    @Override
    protected List getDownloadedList(BaseFiled json) {
        List<Semen> semens = new ArrayList<>();
        // A null response, null data or null semen list yields an empty list rather than null.
        if (json != null && json.data != null && ((SyncDownloadData) json.data).semen != null) {
            semens.addAll(((SyncDownloadData) json.data).semen);
        }
        return semens;
    }

    protected Semen findById(int id) {
        return dbUtils.queryBySid(Semen.class, id);
    }

    protected Semen findByKey(String key) {
        return dbUtils.queryByRid(Semen.class, key);
    }

    @Override
    protected void saveSyncedData(List records, List syncedRecords) {
        try {
            // Exceptions from mergeSynced are printed and swallowed, so a failed merge does not
            // reach the caller.
            dbUtils.mergeSynced(records, syncedRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List queryLocalList(List semens) {
        return dbUtils.queryLocal(Semen.class, semens);
    }

    @Override
    protected void updateList(List semens) {
        dbUtils.saveSynced(semens);
    }

    /**
     * The parameter shares the class name Semen; inside the method that name refers to the object.
     */
    protected void saveSemen(Semen Semen) {
        dbUtils.saveSynced(Semen);
    }

    protected void updateSemen(Semen semen) {
        dbUtils.saveSynced(semen);
    }
}
