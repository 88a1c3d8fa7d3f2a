/*
 * Syncs Sex records under the name "aa", which is also the SyncDownloadData field that downloads
 * are read from. It fills in the BaseSyncHelper hooks with Sex-typed dbUtils calls:
 * queryUnsyncedSexes for pending rows, queryBySid and queryByRid for lookups, and mergeSynced for
 * merging. There is no image upload step, and saving and updating both use saveSynced.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.db.Sex;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 性生活 Sex
 */
public class SexSyncHelper extends BaseSyncHelper {

    @Override
    protected void saveRecord(IDSyncDataInterface record) {
        // The cast means only Sex records may be passed to this hook.
        saveSex((Sex) record);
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
        updateSex((Sex) record);
    }

    public SexSyncHelper(Context context) {
        super(context, "aa");
    }

    @Override
    protected List<Sex> getUnsyncedList() {
        return dbUtils.queryUnsyncedSexes();
    }

    @Override
    protected void updateList(List sexes) {
        dbUtils.saveSynced(sexes);
    }


    @Override
    protected List getDownloadedList(BaseFiled json) {
        List<Sex> sexes = new ArrayList<>();
        // A null response, null data or null aa list gives an empty list.
        if (json != null && json.data != null && ((SyncDownloadData) json.data).aa != null) {
            sexes.addAll(((SyncDownloadData) json.data).aa);
        }
        return sexes;
    }

    protected Sex findById(int id) {
        return dbUtils.queryBySid(Sex.class, id);
    }


    protected Sex findByKey(String key) {
        return dbUtils.queryByRid(Sex.class, key);
    }

    @Override
    protected void saveSyncedData(List records, List syncedRecords) {
        try {
            // Merge exceptions are printed and swallowed rather than passed on.
            dbUtils.mergeSynced(records, syncedRecords);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected List queryLocalList(List sexes) {
        return dbUtils.queryLocal(Sex.class, sexes);
    }

    /**
     * The parameter shares the class name Sex and refers to the object within the method.
     */
    protected void saveSex(Sex Sex) {
        dbUtils.saveSynced(Sex);
    }

    protected void updateSex(Sex sex) {
        dbUtils.saveSynced(sex);
    }
}
