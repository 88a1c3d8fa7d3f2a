/*
 * Syncs hormone records for the "hormone" module, finding local rows by server id or by record
 * key. The download list is pulled from the shared SyncDownloadData, and all reads, writes and
 * merges of local and server lists go through dbUtils.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.Hormone;
import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

public class HormoneSyncHelper extends BaseSyncHelper {
    public HormoneSyncHelper( Context context ) {
        super( context , "hormone" );
    }

    @Override
    protected List queryLocalList( List baseDB ) {
        return dbUtils.queryLocal(Hormone.class,  baseDB );
    }

    protected Hormone getHormoneById( int date ) {
        return dbUtils.queryBySid(Hormone.class,  date );
    }

    protected Hormone getHormoneByKey( String key ) {
        return dbUtils.queryByRid(Hormone.class,  key );
    }

    @Override
    protected void updateList(List baseDB) {
        dbUtils.saveSynced(baseDB);
    }
    protected void insertHormone( Hormone hormone ) {
        dbUtils.saveSynced(hormone );
    }

    protected void updateHormone( Hormone hormone ) {
        dbUtils.saveSynced(hormone );
    }

    @Override
    protected List getDownloadedList(BaseFiled baseFiled ) {
        return extractHormones( baseFiled );
    }

    /**
     * Taking the typed BaseFiled lets this read data.hormone without the casts the other helpers
     * use; getDownloadedList hands over its raw argument unchecked. A missing response, data or
     * list yields an empty list.
     */
    protected ArrayList<Hormone> extractHormones( BaseFiled<SyncDownloadData> baseFiled ) {
        ArrayList<Hormone> hormones = new ArrayList<>();
        if ( baseFiled != null && baseFiled.data != null && baseFiled.data.hormone != null ) {
            hormones.addAll( baseFiled.data.hormone );
        }
        return hormones;
    }

    @Override
    protected void saveSyncedData(List listLocal , List listServer) {
        try {
            // Merge failures are printed and swallowed instead of being thrown to the caller.
            dbUtils.mergeSynced(listLocal,listServer);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    protected List<Hormone> getUnsyncedList() {
        return dbUtils.getPendingHormones();
    }

    @Override
    protected void saveRecord( IDSyncDataInterface data ) {
        // saveRecord uses updateHormone and updateRecord uses insertHormone; both call saveSynced,
        // so either path stores the record the same way.
        updateHormone( ( Hormone ) data );
    }

    @Override
    protected void updateRecord( IDSyncDataInterface data ) {
        insertHormone( ( Hormone ) data );
    }

    @Override
    protected IDSyncDataInterface findRecordById( int id ) {
        return getHormoneById( id );
    }

    @Override
    protected IDSyncDataInterface findRecordByKey( String key ) {
        return getHormoneByKey( key );
    }
}
