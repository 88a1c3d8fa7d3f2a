/*
 * Gives process-wide access to the DPS table. getInstance lazily opens a writable database file
 * named by dbName, builds one greenDAO master and session and caches the DAO in static fields. The
 * instance methods then query, insert and delete FlowRecord rows through that DAO.
 */
package com.evnotra.bury.db.manager;

import android.content.Context;

import com.evnotra.bury.db.DpsDao;
import com.evnotra.bury.db.DpsDaoMaster;
import com.evnotra.bury.db.DpsDaoSession;
import com.evnotra.bury.db.FlowRecord;

import java.util.List;

public class DpsManager {

    private static DpsManager instance;
    private static Context appContext;

    private static String dbName = "uid";

    private static DpsDaoMaster.DpsOpenHelper openHelper;
    private static DpsDaoMaster daoMaster;
    private static DpsDaoSession daoSession;
    private static DpsDao dpsDao;

    private DpsManager() {
    }

    public static DpsManager getInstance(Context context) {
        // Switch to the "dps" database, dropping any state built for another name
        if (!dbName.equals("dps")) {
            dbName = "dps";
            instance = null;
            daoSession = null;
            daoMaster = null;
        }
        if (instance == null) {
            synchronized (DpsManager.class) {
                if (instance == null) {
                    instance = new DpsManager();
                    if (appContext == null) {
                        // The application context is kept rather than the caller's, because it is
                        // stored in a static field for the life of the process.
                        appContext = context.getApplicationContext();
                    }
                    dpsDao = getDaoSession(appContext).getDpsDao();
                }
            }
        }
        return instance;
    }

    private static DpsDaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // The file name is whatever dbName holds here, which is "dps" once getInstance has
            // run.
            openHelper = new DpsDatabaseHelper(context, dbName, null);
            daoMaster = new DpsDaoMaster(openHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    private static DpsDaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public List<FlowRecord> queryEvents(String type) {
        // Exact match on EVENT_TYPE; an unknown type gives an empty list.
        return dpsDao.queryBuilder().where(DpsDao.Properties.eventType.eq(type)).list();
    }

    public void save(FlowRecord record) {
        // With a null id this inserts a new row; with an existing id it replaces that row.
        dpsDao.insertOrReplace(record);
    }

    public void delete(FlowRecord record) {
        dpsDao.delete(record);
    }

    /**
     * Deletes only page and event rows, each list in its own transaction; upload_data rows stay
     * until deleted one by one.
     */
    public void clearAll() {
        List<FlowRecord> pageRecords = queryEvents("page_data");
        List<FlowRecord> eventRecords = queryEvents("event_data");
        dpsDao.deleteInTx(pageRecords);
        dpsDao.deleteInTx(eventRecords);
    }
}
