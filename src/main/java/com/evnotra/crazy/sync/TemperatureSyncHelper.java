/*
 * Syncs temperature records on top of BaseDateSyncHelper, which matches rows by date rather than
 * by server key. findById goes through queryByDate, and no key lookup is defined. Before a sync,
 * prepareSync runs dbUtils.clearSynced for Temperature. Pending rows come from
 * queryUnsyncedTemperatures, and downloads come from the temperature list of SyncDownloadData.
 */
package com.evnotra.crazy.sync;

import android.content.Context;

import com.evnotra.crazy.db.DateSyncDataInterface;
import com.evnotra.crazy.db.Temperature;
import com.evnotra.crazy.entity.BaseFiled;
import com.evnotra.crazy.entity.SyncDownloadData;

import java.util.ArrayList;
import java.util.List;

/**
 * 体温 Temperature
 */
public class TemperatureSyncHelper extends BaseDateSyncHelper {

    @Override
    protected void saveRecord(DateSyncDataInterface record) {
        // The cast means only Temperature records may reach this hook.
        saveTemperature((Temperature) record);
    }

    @Override
    protected DateSyncDataInterface findRecordById(int id) {
        return findById(id);
    }

    @Override
    protected void updateRecord(DateSyncDataInterface record) {
        updateTemperature((Temperature) record);
    }

    public TemperatureSyncHelper(Context context) {
        super(context, "temperature");
    }

    @Override
    protected List<Temperature> getUnsyncedList() {
        return dbUtils.queryUnsyncedTemperatures();
    }

    @Override
    protected void prepareSync() {
        // This is the only helper in this set that overrides prepareSync; here it clears synced
        // rows of the Temperature class.
        dbUtils.clearSynced(Temperature.class);
    }

    @Override
    protected void updateList(List Temperatures) {
        dbUtils.saveSynced(Temperatures);
    }

    @Override
    protected List getDownloadedList(BaseFiled json) {
        List<Temperature> Temperatures = new ArrayList<>();
        // A null response, null data or null temperature list yields an empty list.
        if (json != null && json.data != null && ((SyncDownloadData) json.data).temperature != null) {
            Temperatures.addAll(((SyncDownloadData) json.data).temperature);
        }
        return Temperatures;
    }

    protected Temperature findById(int id) {
        // The int is passed to queryByDate, so here it identifies a date, not a row id.
        return dbUtils.queryByDate(Temperature.class, id);
    }


    @Override
    protected List queryLocalList(List Temperatures) {
        return dbUtils.queryLocal(Temperature.class, Temperatures);
    }

    protected void saveTemperature(Temperature Temperature) {
        // The parameter shares the class name Temperature and refers to the object within the
        // method.
        dbUtils.saveSynced(Temperature);
    }

    protected void updateTemperature(Temperature temperature) {
        dbUtils.saveSynced(temperature);
    }
}
