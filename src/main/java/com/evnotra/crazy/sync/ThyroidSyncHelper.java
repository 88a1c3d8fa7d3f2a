/*
 * Syncs thyroid records under the name "thyroid" by filling in the BaseSyncHelper hooks with
 * Thyroid-typed dbUtils calls. Pending rows come from queryUnsyncedThyroids, and downloads come
 * from the thyroid list of SyncDownloadData. Ids are looked up through queryBySid and keys through
 * queryByRid. Merging uses mergeSynced. There is no image upload step, and saving and updating
 * both write through saveSynced.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.Thyroid;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 甲状腺 Thyroid
 */
public class ThyroidSyncHelper extends BaseSyncHelper {

    @Override
    protected void saveRecord(IDSyncDataInterface record) {
        // The cast means only Thyroid records may reach this hook; any other type throws
        // ClassCastException.
        saveThyroid((Thyroid) record);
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
        updateThyroid((Thyroid) record);
    }

    public ThyroidSyncHelper(Context context) {
        super(context, "thyroid");
    }

    @Override
    protected List<Thyroid> getUnsyncedList() {
        return dbUtils.queryUnsyncedThyroids();
    }

    @Override
    protected List getDownloadedList(BaseFiled json) {
        List<Thyroid> thyroids = new ArrayList<>();
        // A null response, null data or null thyroid list yields an empty list rather than null.
        if (json != null && json.data != null && ((SyncDownloadData) json.data).thyroid != null) {
            thyroids.addAll(((SyncDownloadData) json.data).thyroid);
        }
        return thyroids;
    }

    protected Thyroid findById(int id) {
        return dbUtils.queryBySid(Thyroid.class, id);
    }

    protected Thyroid findByKey(String key) {
        return dbUtils.queryByRid(Thyroid.class, key);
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
    protected List queryLocalList(List thyroids) {
        return dbUtils.queryLocal(Thyroid.class, thyroids);
    }

    @Override
    protected void updateList(List thyroids) {
        dbUtils.saveSynced(thyroids);
    }

    /**
     * The parameter shares the class name Thyroid and refers to the object within the method.
     */
    protected void saveThyroid(Thyroid Thyroid) {
        dbUtils.saveSynced(Thyroid);
    }

    protected void updateThyroid(Thyroid thyroid) {
        dbUtils.saveSynced(thyroid);
    }
}
