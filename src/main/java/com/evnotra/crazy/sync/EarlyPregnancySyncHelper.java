/*
 * Syncs early pregnancy records for the "earlypregnancy" module, finding a local row either by
 * server id (queryBySid) or by record key (queryByRid). The overridden hooks fetch pending rows,
 * read this module's list from the shared download, and store or merge rows through dbUtils.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.EarlyPregnancy;
import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

public class EarlyPregnancySyncHelper extends BaseSyncHelper {
    public EarlyPregnancySyncHelper(Context context) {
        // Only the application context is passed on, so the helper keeps no reference to the
        // calling service or screen.
        super(context.getApplicationContext(), "earlypregnancy");
    }

    @Override
    protected List queryLocalList(List bases) {
        return dbUtils.queryLocal(EarlyPregnancy.class, bases);
    }

    public EarlyPregnancy getPregnancyById(int date) {
        return dbUtils.queryBySid(EarlyPregnancy.class, date);
    }

    public EarlyPregnancy getPregnancyByKey(String key) {
        return dbUtils.queryByRid(EarlyPregnancy.class, key);
    }
    protected void insertPregnancy(EarlyPregnancy pregnancy) {
        dbUtils.saveSynced(pregnancy);
    }

    protected void updatePregnancy(EarlyPregnancy pregnancy) {
        dbUtils.saveSynced(pregnancy);
    }

    @Override
    protected void updateList(List bases) {
        dbUtils.saveSynced(bases);
    }

    @Override
    protected List getDownloadedList(BaseFiled baseFiled) {
        ArrayList<EarlyPregnancy> Pregnancy = new ArrayList<>();
        // Returns an empty list, never null, when the response, its data or the earlypregnancy
        // list is missing.
        if (baseFiled != null && baseFiled.data != null && ((SyncDownloadData) baseFiled.data).earlypregnancy != null) {
            Pregnancy.addAll(((SyncDownloadData) baseFiled.data).earlypregnancy);
        }
        return Pregnancy;
    }

    @Override
    public void saveSyncedData(List listLocal , List listServer) {
        try {
            // Any exception from merging the local and server lists is printed and swallowed, so
            // it never reaches the caller.
            dbUtils.mergeSynced(listLocal , listServer);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public List<EarlyPregnancy> getUnsyncedList() {
        return dbUtils.getPendingEarlyPregnancies();
    }

    @Override
    protected void saveRecord(IDSyncDataInterface data) {
        // saveRecord goes through updatePregnancy and updateRecord through insertPregnancy; both
        // call saveSynced, so the stored result is the same either way.
        updatePregnancy( ( EarlyPregnancy ) data );
    }

    @Override
    protected void updateRecord(IDSyncDataInterface data) {
        insertPregnancy( ( EarlyPregnancy ) data );
    }

    @Override
    public IDSyncDataInterface findRecordById(int id) {
        return getPregnancyById( id );
    }

    @Override
    public IDSyncDataInterface findRecordByKey(String key) {
        return getPregnancyByKey( key );
    }

}
