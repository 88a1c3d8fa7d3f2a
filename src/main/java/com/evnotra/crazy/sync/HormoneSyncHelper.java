package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.Hormone;
import com.evnotra.crazy.db.IDSyncDataInterface;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * Syncs hormone records under the "hormone" module key. Records can be found by id or by key.
 */
public class HormoneSyncHelper extends BaseSyncHelper {
    public HormoneSyncHelper( Context context ) {
        super( context , "hormone" );
    }

    @Override
    protected List queryList( List baseDB ) {
        return dbUtils.queryHormones( baseDB );
    }

    protected Hormone getHormoneById( int date ) {
        return dbUtils.getHormone( date );
    }

    protected Hormone getHormoneByKey( String key ) {
        return dbUtils.getHormoneByKey( key );
    }

    @Override
    protected void saveList(List baseDB) {
        dbUtils.saveHormones(baseDB);
    }
    protected void insertHormone( Hormone hormone ) {
        dbUtils.insertHormone( hormone );
    }

    protected void updateHormone( Hormone hormone ) {
        dbUtils.updateHormone( hormone );
    }

    @Override
    protected List extractData( BaseFiled baseFiled ) {
        return extractHormones( baseFiled );
    }

    /**
     * Takes a typed response, so the data field needs no cast. Returns an empty list, never null,
     * when any level is missing.
     */
    protected ArrayList<Hormone> extractHormones( BaseFiled<SyncDownloadData> baseFiled ) {
        ArrayList<Hormone> hormones = new ArrayList<>();
        if ( baseFiled != null && baseFiled.data != null && baseFiled.data.hormone != null ) {
            hormones.addAll( baseFiled.data.hormone );
        }
        return hormones;
    }

    /**
     * Exceptions from merging are printed and swallowed, so the sync run is not stopped by them.
     */
    @Override
    protected void mergeLists(List listLocal , List listServer) {
        try {
            dbUtils.mergeHormones(listLocal,listServer);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    protected List<Hormone> getPendingList() {
        return dbUtils.getPendingHormones();
    }

    @Override
    protected void saveLocal( IDSyncDataInterface data ) {
        updateHormone( ( Hormone ) data );
    }

    @Override
    protected void updateLocal( IDSyncDataInterface data ) {
        insertHormone( ( Hormone ) data );
    }

    /**
     * The id is passed straight to the date-named lookup parameter.
     */
    @Override
    protected IDSyncDataInterface getById( int id ) {
        return getHormoneById( id );
    }

    @Override
    protected IDSyncDataInterface getByKey( String key ) {
        return getHormoneByKey( key );
    }
}
