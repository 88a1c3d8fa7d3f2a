/*
 * Wraps one greenDAO session over the app's SQLite database and serves every read and write for
 * the screens and the sync code. Most reads go through records(), which hides rows with isdelete 1
 * and orders by date. Most user writes go through saveRecord() or deleteRecord(), which set the
 * sync status. Sync runs queryUnsynced() for uploads, then queryLocal() and mergeSynced() for
 * downloads, and clearSynced() once deletions are confirmed. Message and draft tables sit outside
 * this scheme and are written directly, and all callers share the one instance from getInstance().
 */
package com.evnotra.crazy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evnotra.crazy.entity.PregnancyStage;
import com.evnotra.crazy.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

/**
 * The local records of the user. Dates are unix seconds; the day records (Calendar, Temperature,
 * Pregnancy) are kept at the start of their day. A record the user changes is marked unsynced
 * (ISyncData.SYNC_STATUS_NOUPLOAD) so the next sync uploads it; the sync helpers write through the
 * saveSynced methods, which keep the status they set. A record the user deletes stays with
 * isdelete 1 until the server has it.
 */
public class DbUtils {
    private static final String DB_NAME = "crazy.db";
    /**
     * Seconds in a day; recordsOfDay() adds it, minus one, to a day start to get the last second
     * of that day.
     */
    private static final int DAY_SECONDS = 86400;

    /**
     * Created once by getInstance(); every caller shares this session and database connection.
     */
    private static DbUtils instance;

    private final DaoSession daoSession;
    /**
     * Used only to send broadcasts after message saves; getInstance() passes the application
     * context when there is one.
     */
    private final Context context;

    /**
     * The database is opened writable at once. IdentityScopeType.None turns off greenDAO's entity
     * cache, so every query builds fresh objects and a change made through one object is seen
     * elsewhere only after a new query.
     */
    private DbUtils(Context context) {
        this.context = context;
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, DB_NAME, null).getWritableDatabase();
        daoSession = new DaoMaster(db).newSession(IdentityScopeType.None);
    }

    /**
     * synchronized so two threads cannot build two sessions; storing the application context keeps
     * the singleton from holding a short-lived Activity context.
     */
    public static synchronized DbUtils getInstance(Context context) {
        if (instance == null) {
            instance = new DbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getDbName() {
        return DB_NAME;
    }

    // ------------------------------------------------------------------ common

    private static Property prop(AbstractDao<?, ?> dao, String name) {
        // Finds a column by its entity property name, so the shared helpers can filter any table
        // that has columns such as isdelete, date or sync_status; a table without the column fails
        // at once with IllegalArgumentException naming the table.
        for (Property property : dao.getProperties()) {
            if (property.name.equals(name)) {
                return property;
            }
        }
        throw new IllegalArgumentException(dao.getTablename() + " has no " + name);
    }

    private <T> QueryBuilder<T> query(Class<T> cls) {
        return daoSession.queryBuilder(cls);
    }

    private AbstractDao<?, ?> dao(Class<?> cls) {
        return daoSession.getDao(cls);
    }

    /** The rows of a table that are not deleted, by date. */
    private <T> QueryBuilder<T> records(Class<T> cls, boolean desc) {
        // Every list built from here excludes rows with isdelete 1, so rows kept only until their
        // deletion is uploaded never reach the screens.
        AbstractDao<?, ?> dao = dao(cls);
        QueryBuilder<T> qb = query(cls).where(prop(dao, "isdelete").notEq(1));
        Property date = prop(dao, "date");
        return desc ? qb.orderDesc(date) : qb.orderAsc(date);
    }

    private <T> List<T> recordsBetween(Class<T> cls, long start, long end) {
        // between() includes both ends, and the date order from records() is kept, so the result
        // runs oldest first.
        return records(cls, false).where(prop(dao(cls), "date").between(start, end)).list();
    }

    private <T> List<T> recordsOfDay(Class<T> cls, int date) {
        // With a day start of S the range is S to S + 86399, so a record at the next day's start,
        // S + 86400, falls outside.
        int start = DateUtil.dayStart(date);
        return recordsBetween(cls, start, start + DAY_SECONDS - 1);
    }

    /** Saves a change of the user: the record waits for the next upload. */
    private void saveRecord(ISyncData record) {
        // Setting the status before the write is what queues the record for queryUnsynced();
        // insertOrReplace then adds a row when the id is null or overwrites the row with that id.
        record.setSync_status(ISyncData.SYNC_STATUS_NOUPLOAD);
        daoSession.insertOrReplace(record);
    }

    private void saveRecords(final List<? extends ISyncData> records) {
        // One transaction for the whole list: if one write throws, none of the records are kept.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (ISyncData record : records) {
                    saveRecord(record);
                }
            }
        });
    }

    /** Deletes a record of the user: a record the server never had goes at once. */
    private void deleteRecord(ISyncData record) {
        // Both conditions are needed: a record edited after a sync is also NOUPLOAD but carries a
        // server key, so it must stay as a soft delete and be re-marked unsynced so the deletion
        // is uploaded.
        if (record.getSync_status() == ISyncData.SYNC_STATUS_NOUPLOAD && !hasServerKey(record)) {
            daoSession.delete(record);
        } else {
            record.setIsdelete(1);
            saveRecord(record);
        }
    }

    private static boolean hasServerKey(ISyncData record) {
        // Id records count as known to the server once they have a positive sid; date records have
        // no sid, so a positive sync_time is used instead.
        if (record instanceof IDSyncDataInterface) {
            return ((IDSyncDataInterface) record).getSid() > 0;
        }
        return record.getSync_time() > 0;
    }

    private <T> int countRecords(Class<T> cls) {
        // Deleted rows are not counted, and the long count is narrowed to int.
        return (int) query(cls).where(prop(dao(cls), "isdelete").notEq(1)).count();
    }

    private <T> boolean hasNewReport(Class<T> cls) {
        AbstractDao<?, ?> dao = dao(cls);
        // Both conditions must hold: a report counts only when is_new is 1 and it is not deleted.
        return query(cls).where(prop(dao, "isdelete").notEq(1), prop(dao, "is_new").eq(1)).count() > 0;
    }

    /** Clears the user's records before a new first-run setup. */
    public void resetData() {
        // Only the personal setup and the day records are cleared; every other table keeps its
        // rows.
        daoSession.getInitPersonalDao().deleteAll();
        daoSession.getCalendarDao().deleteAll();
    }

    /** Clears every record on the phone, before another account's first sync. */
    public void clearAll() {
        // getAllDaos() covers every table of the session, messages and drafts included, and rows
        // go without any upload of pending changes.
        for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
            dao.deleteAll();
        }
    }

    // ------------------------------------------------------------------ sync

    /** The records not yet confirmed by the server. */
    public <T> List<T> queryUnsynced(Class<T> cls) {
        // There is no isdelete filter here, so soft-deleted rows are included and their deletions
        // get uploaded; any status other than SYNC_STATUS_UPLOADED counts as pending.
        return query(cls).where(prop(dao(cls), "sync_status").notEq(ISyncData.SYNC_STATUS_UPLOADED)).list();
    }

    /**
     * The typed wrappers below only fix the class passed to queryUnsynced().
     */
    public List<Temperature> queryUnsyncedTemperatures() {
        return queryUnsynced(Temperature.class);
    }

    public List<Todo> queryUnsyncedTodos() {
        return queryUnsynced(Todo.class);
    }

    public List<Sex> queryUnsyncedSexes() {
        return queryUnsynced(Sex.class);
    }

    public List<TestKit> queryUnsyncedTestKits() {
        return queryUnsynced(TestKit.class);
    }

    public List<Prenatal> queryUnsyncedPrenatals() {
        return queryUnsynced(Prenatal.class);
    }

    public List<Semen> queryUnsyncedSemens() {
        return queryUnsynced(Semen.class);
    }

    public List<Thyroid> queryUnsyncedThyroids() {
        return queryUnsynced(Thyroid.class);
    }

    public List<RestReport> queryUnsyncedRestReports() {
        return queryUnsynced(RestReport.class);
    }

    public List<Hormone> getPendingHormones() {
        return queryUnsynced(Hormone.class);
    }

    public List<EarlyPregnancy> getPendingEarlyPregnancies() {
        return queryUnsynced(EarlyPregnancy.class);
    }

    public List<Ovulation> getPendingOvulations() {
        return queryUnsynced(Ovulation.class);
    }

    public List<OvarianReserve> getPendingOvarianReserves() {
        return queryUnsynced(OvarianReserve.class);
    }

    public List<Calendar> getPendingCalendars() {
        return queryUnsynced(Calendar.class);
    }

    public List<Pregnancy> getPendingPregnancies() {
        return queryUnsynced(Pregnancy.class);
    }

    public List<Bscan> getPendingBscans() {
        return queryUnsynced(Bscan.class);
    }

    public <T> T queryBySid(Class<T> cls, int sid) {
        // A sid of 0 or less is treated as no server key, the same test as hasServerKey(), so no
        // query is run.
        if (sid <= 0) {
            return null;
        }
        List<T> list = query(cls).where(prop(dao(cls), "sid").eq(sid)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T queryByRid(Class<T> cls, String rid) {
        // TextUtils.isEmpty covers both a null and an empty rid.
        if (TextUtils.isEmpty(rid)) {
            return null;
        }
        List<T> list = query(cls).where(prop(dao(cls), "rid").eq(rid)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T queryByDate(Class<T> cls, int date) {
        // Exact match on the stored date, with deleted rows included; callers pass a day start so
        // it matches the normalised dates of day records.
        List<T> list = query(cls).where(prop(dao(cls), "date").eq(date)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The local records that match the given server records: by sid or rid, or by date for day records. */
    public <T> List<T> queryLocal(Class<T> cls, List<T> serverRecords) {
        List<T> local = new ArrayList<>();
        // For each server record the sid is tried first and the rid only when the sid finds
        // nothing; a server record that implements neither interface makes the cast below throw
        // ClassCastException.
        for (T server : serverRecords) {
            T match;
            if (server instanceof IDSyncDataInterface) {
                IDSyncDataInterface s = (IDSyncDataInterface) server;
                match = queryBySid(cls, s.getSid());
                if (match == null) {
                    match = queryByRid(cls, s.getRid());
                }
            } else {
                match = queryByDate(cls, ((DateSyncDataInterface) server).getDate());
            }
            // contains() uses the entity's equals() to skip a record already added for an earlier
            // server record.
            if (match != null && !local.contains(match)) {
                local.add(match);
            }
        }
        return local;
    }

    /**
     * Merges downloaded records into the local ones: a local record already in step with the server
     * takes the server's version (a deleted one stays deleted), a local change not yet uploaded
     * wins, and a server record with no local one is added unless the server deleted it.
     */
    public void mergeSynced(List<? extends ISyncData> localRecords, List<? extends ISyncData> serverRecords) {
        // Records to write are collected first and written together in one saveSynced()
        // transaction at the end.
        final List<ISyncData> save = new ArrayList<>();
        for (ISyncData server : serverRecords) {
            ISyncData local = null;
            // A linear search per server record, matching with isSameRecord() rather than
            // equals().
            for (ISyncData candidate : localRecords) {
                if (isSameRecord(candidate, server)) {
                    local = candidate;
                    break;
                }
            }
            if (local != null) {
                // A local record still pending upload wins: the server copy is dropped so the
                // user's change is not overwritten before it is uploaded.
                if (local.getSync_status() != ISyncData.SYNC_STATUS_UPLOADED) {
                    continue;
                }
                // Taking over the local row id makes the later insertOrReplace overwrite that row,
                // also when the server copy has isdelete 1, which is how a server deletion reaches
                // the phone.
                server.setId(local.getId());
            } else {
                // Nothing is stored for a record the server deleted and the phone never had.
                if (server.getIsdelete() == 1) {
                    continue;
                }
                // With a null id, insertOrReplace adds the record as a new row with a fresh id.
                server.setId(null);
            }
            // Stored as in step with the server, so queryUnsynced() will not upload it again.
            server.setSync_status(ISyncData.SYNC_STATUS_UPLOADED);
            save.add(server);
        }
        saveSynced(save);
    }

    private static boolean isSameRecord(ISyncData local, ISyncData server) {
        if (local instanceof IDSyncDataInterface && server instanceof IDSyncDataInterface) {
            IDSyncDataInterface l = (IDSyncDataInterface) local;
            IDSyncDataInterface s = (IDSyncDataInterface) server;
            // A sid matches only when positive and a rid only when non-empty, so two records that
            // both lack keys are never taken as the same; for example, sids 0 and 0 with empty
            // rids give false.
            return (s.getSid() > 0 && s.getSid() == l.getSid())
                    || (!TextUtils.isEmpty(s.getRid()) && s.getRid().equals(l.getRid()));
        }
        // Date records match on the exact date; an id record and a date record never match each
        // other.
        return local instanceof DateSyncDataInterface && server instanceof DateSyncDataInterface
                && ((DateSyncDataInterface) local).getDate() == ((DateSyncDataInterface) server).getDate();
    }

    /** Writes a record as the sync left it. */
    public void saveSynced(ISyncData record) {
        // insertOrReplace overwrites the row with the record's id, or adds a row when the id is
        // null; sync_status is stored as it is.
        daoSession.insertOrReplace(record);
    }

    public void saveSynced(final List<? extends ISyncData> records) {
        // The same write as the single saveSynced(), but in one transaction; mergeSynced() and
        // decoupleTestKits() use it.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (ISyncData record : records) {
                    daoSession.insertOrReplace(record);
                }
            }
        });
    }

    public <T> T load(Class<T> cls, long id) {
        // The cast assumes the table's key is a Long; load() returns null when no row has that id.
        return ((AbstractDao<T, Long>) dao(cls)).load(id);
    }

    /** Drops the strips whose picture file is gone. */
    public void deleteOvulations(List<Ovulation> ovulations) {
        // A hard delete in one transaction: the rows are gone without a soft-delete mark, so
        // queryUnsynced() never reports them to the server.
        daoSession.getOvulationDao().deleteInTx(ovulations);
    }

    /** Keeps the test kits whose picture file is gone, without the picture. */
    public void decoupleTestKits(List<TestKit> testKits) {
        // Each kit's picture path is cleared in memory, then all are written through saveSynced(),
        // so the sync status stays as it was and this change alone queues no upload.
        for (TestKit testKit : testKits) {
            testKit.setLocation(null);
        }
        saveSynced(testKits);
    }

    /** Drops the deleted records the server already has. */
    public <T> void clearSynced(Class<T> cls) {
        AbstractDao<?, ?> dao = dao(cls);
        // Only rows that are both soft-deleted and confirmed uploaded go, so a deletion still
        // waiting for upload stays. The delete runs as SQL without detaching loaded entities,
        // since the session keeps no identity cache.
        query(cls).where(prop(dao, "isdelete").eq(1), prop(dao, "sync_status").eq(ISyncData.SYNC_STATUS_UPLOADED))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // ------------------------------------------------------------------ InitPersonal

    public InitPersonal getInitPersonal() {
        // Takes whichever row comes first; the table is treated as holding a single setup record.
        List<InitPersonal> list = query(InitPersonal.class).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void saveInitPersonal(InitPersonal initPersonal) {
        // Written directly, with no sync status and no soft delete.
        daoSession.getInitPersonalDao().insertOrReplace(initPersonal);
    }

    public void clearInitPersonal() {
        daoSession.getInitPersonalDao().deleteAll();
    }

    // ------------------------------------------------------------------ Calendar

    /** The record of the day of the date; a new empty one when the day has none or only a deleted one. */
    public Calendar getCalendar(int date) {
        // Any time within a day is moved to that day's start before the lookup, so every time of
        // the day finds the same row.
        int day = DateUtil.dayStart(date);
        Calendar calendar = queryByDate(Calendar.class, day);
        if (calendar == null || calendar.getIsdelete() == 1) {
            // Keeping the id of a deleted row makes a later save overwrite that row rather than
            // add a second row for the same day; the new object starts with default fields, so the
            // deleted values are not shown.
            Long id = calendar == null ? null : calendar.getId();
            calendar = new Calendar();
            calendar.setId(id);
            calendar.setDate(day);
        }
        return calendar;
    }

    public void saveCalendar(Calendar calendar) {
        // The date is normalised again on save, so a caller that set any time of the day still
        // lands on that day's row, where queryByDate() finds it.
        calendar.setDate(DateUtil.dayStart(calendar.getDate()));
        saveRecord(calendar);
    }

    public void saveCalendars(List<Calendar> calendars) {
        for (Calendar calendar : calendars) {
            calendar.setDate(DateUtil.dayStart(calendar.getDate()));
        }
        // saveRecords() writes them all in one transaction and marks each one unsynced.
        saveRecords(calendars);
    }

    /** All day records, by date. */
    public List<Calendar> getCalendars() {
        return records(Calendar.class, false).list();
    }

    public ArrayList<Calendar> getCalendars(boolean desc) {
        // Copied into an ArrayList for callers that need that type.
        return new ArrayList<>(records(Calendar.class, desc).list());
    }

    public ArrayList<Calendar> queryCalendars(int start, int end) {
        // Only the start is moved to its day start and end is used as given, so an end at a day
        // start includes that day's record but no later day.
        return new ArrayList<>(recordsBetween(Calendar.class, DateUtil.dayStart(start), end));
    }

    /** Whether a period start or end is recorded between the two dates. */
    public boolean hasRecordBetween(int start, int end) {
        // The date range and the status condition are both combined with the isdelete filter from
        // records().
        return records(Calendar.class, false).where(CalendarDao.Properties.Date.between(start, end),
                CalendarDao.Properties.Status.gt(Calendar.STATUS_NONE)).count() > 0;
    }

    public List<Calendar> getDysmenorrheaList(int start, int end) {
        // Dysmenorrhea above 0 between the two dates, both ends included, oldest first.
        return records(Calendar.class, false).where(CalendarDao.Properties.Date.between(start, end),
                CalendarDao.Properties.Dysmenorrhea.gt(0)).list();
    }

    private List<Calendar> calendarsWhere(boolean desc, WhereCondition cond, WhereCondition... more) {
        // The extra conditions are combined with each other and with the isdelete filter, all of
        // which must hold.
        return records(Calendar.class, desc).where(cond, more).list();
    }

    public List<Calendar> getPainCalendars() {
        // The getters below pass true, for newest first, unless they take desc from the caller.
        return calendarsWhere(true, CalendarDao.Properties.Dysmenorrhea.gt(0));
    }

    public List<Calendar> getBloodCalendars() {
        return calendarsWhere(true, CalendarDao.Properties.Bloodvolume.gt(0));
    }

    public List<Calendar> getWeightCalendars(boolean desc) {
        return calendarsWhere(desc, CalendarDao.Properties.Weight.gt(0));
    }

    public List<Calendar> getFolicAcidCalendars() {
        // qb.or() builds one condition so that either field above 0 qualifies, and it is still
        // combined with the isdelete filter.
        QueryBuilder<Calendar> qb = records(Calendar.class, true);
        return qb.where(qb.or(CalendarDao.Properties.Folate.gt(0), CalendarDao.Properties.Mate_folate.gt(0))).list();
    }

    public List<Calendar> getLeucorrheaCalendars() {
        QueryBuilder<Calendar> qb = records(Calendar.class, true);
        return qb.where(qb.or(CalendarDao.Properties.Baidai.gt(0), CalendarDao.Properties.Isbaidai.gt(0))).list();
    }

    public List<Calendar> getMoodCalendars() {
        return calendarsWhere(true, CalendarDao.Properties.Mood.gt(0));
    }

    public List<Calendar> getMemoCalendars() {
        // Both null and empty remarks are left out, so only days with text remain;
        // getSymptomCalendars() applies the same rule to Zhengzhuang.
        return calendarsWhere(true, CalendarDao.Properties.Remarks.isNotNull(), CalendarDao.Properties.Remarks.notEq(""));
    }

    public List<Calendar> getPregnantCalendars(boolean desc) {
        return calendarsWhere(desc, CalendarDao.Properties.Pregnancy.gt(0));
    }

    public List<Calendar> getSymptomCalendars() {
        return calendarsWhere(true, CalendarDao.Properties.Zhengzhuang.isNotNull(), CalendarDao.Properties.Zhengzhuang.notEq(""));
    }

    /** The date of the first weight record; 0 when there is none. */
    public int getEarliestRecordTime() {
        // Weight records come in ascending order, so the first element has the earliest date.
        List<Calendar> list = getWeightCalendars(false);
        return list.isEmpty() ? 0 : list.get(0).getDate();
    }

    // ------------------------------------------------------------------ Temperature

    public List<Temperature> getTemperatures(int start, int end) {
        return recordsBetween(Temperature.class, start, end);
    }

    public int countTemperatures(int start, int end) {
        // Counted in SQL without loading the rows, using the same filter as getTemperatures().
        return (int) records(Temperature.class, false).where(TemperatureDao.Properties.Date.between(start, end)).count();
    }

    public List<Temperature> getAllTemperatures() {
        return records(Temperature.class, false).list();
    }

    /** All temperatures as one series. */
    public List<List<Temperature>> getTemperatureLists() {
        // The outer list always has exactly one element, even when there are no temperatures.
        List<List<Temperature>> lists = new ArrayList<>();
        lists.add(getAllTemperatures());
        return lists;
    }

    public Temperature getFirstTemperature() {
        // Ascending date with limit 1 gives the earliest non-deleted temperature.
        List<Temperature> list = records(Temperature.class, false).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The date of the first temperature record; 0 when there is none. */
    public int getLastDayIndex() {
        Temperature first = getFirstTemperature();
        return first == null ? 0 : first.getDate();
    }

    /** The record of the day of the date; a new empty one (temperature 0) when the day has none. */
    public Temperature getTemperatureRecord(int date) {
        int day = DateUtil.dayStart(date);
        // Unlike getCalendar(), the new object does not take over the id of a deleted row;
        // saveTemperature() looks the row up again by date and reuses its id.
        Temperature temperature = queryByDate(Temperature.class, day);
        if (temperature == null || temperature.getIsdelete() == 1) {
            temperature = new Temperature(day);
        }
        return temperature;
    }

    /** The temperature of the day of the date; 0 when none is recorded. */
    public double getTemperatureOfDay(int date) {
        // getTemperatureRecord() never returns null, so this always returns a number.
        return getTemperatureRecord(date).getTemperature();
    }

    public void saveTemperature(Temperature temperature) {
        temperature.setDate(DateUtil.dayStart(temperature.getDate()));
        // Saving clears isdelete, so writing a value for a soft-deleted day brings the row back.
        temperature.setIsdelete(0);
        // The lookup includes deleted rows; reusing their id keeps one row per day instead of
        // inserting a second one.
        Temperature old = queryByDate(Temperature.class, temperature.getDate());
        if (old != null) {
            temperature.setId(old.getId());
        }
        saveRecord(temperature);
    }

    public void saveTemperature(int date, double value) {
        // Starting from the stored record keeps its other fields; only the temperature is
        // replaced.
        Temperature temperature = getTemperatureRecord(date);
        temperature.setTemperature(value);
        saveTemperature(temperature);
    }

    public void saveTemperatures(List<Temperature> temperatures) {
        // Each save does its own lookup and write, not as one transaction.
        for (Temperature temperature : temperatures) {
            saveTemperature(temperature);
        }
    }

    public void deleteTemperature(int date) {
        // The date is normalised first so any time of the day finds its row; a day with no row is
        // left alone.
        Temperature temperature = queryByDate(Temperature.class, DateUtil.dayStart(date));
        if (temperature != null) {
            deleteRecord(temperature);
        }
    }

    // ------------------------------------------------------------------ Pregnancy

    public void savePregnancy(Pregnancy pregnancy) {
        // The same one-row-per-day rule as saveTemperature(), but isdelete is left as the caller
        // set it.
        pregnancy.setDate(DateUtil.dayStart(pregnancy.getDate()));
        Pregnancy old = queryByDate(Pregnancy.class, pregnancy.getDate());
        if (old != null) {
            pregnancy.setId(old.getId());
        }
        saveRecord(pregnancy);
    }

    // ------------------------------------------------------------------ Ovulation, TestKit, Bscan

    public void updateOvulation(Ovulation ovulation) {
        // The save wrappers in this section all go through saveRecord(), so each change is queued
        // for upload.
        saveRecord(ovulation);
    }

    public void deleteOvulation(Ovulation ovulation) {
        deleteRecord(ovulation);
    }

    public long countOvulations() {
        return countRecords(Ovulation.class);
    }

    public List<Ovulation> queryOvulationsBetween(long start, long end) {
        return recordsBetween(Ovulation.class, start, end);
    }

    public List<Ovulation> getOvulationsOfDay(int date) {
        // Oldest first within the day.
        return recordsOfDay(Ovulation.class, date);
    }

    /** The strip whose picture is the given local file or url. */
    public Ovulation getOvulationByImage(String imageUri) {
        QueryBuilder<Ovulation> qb = records(Ovulation.class, false);
        // A strip matches when either its Image or its Location field equals the value, among
        // non-deleted rows only.
        List<Ovulation> list = qb.where(qb.or(OvulationDao.Properties.Image.eq(imageUri),
                OvulationDao.Properties.Location.eq(imageUri))).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateTestKit(TestKit testKit) {
        saveRecord(testKit);
    }

    public List<TestKit> getTestKits() {
        // Newest first.
        return records(TestKit.class, true).list();
    }

    public List<TestKit> getTestKitsByDate(int date) {
        return recordsOfDay(TestKit.class, date);
    }

    public List<Bscan> getAllBscans() {
        return records(Bscan.class, false).list();
    }

    public List<Bscan> getBscans(int date) {
        return recordsOfDay(Bscan.class, date);
    }

    public Bscan getBscanOfDay(int date) {
        List<Bscan> list = getBscans(date);
        // The list is oldest first, so the last element is the latest of the day.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public Bscan getLastBscan() {
        // Descending order with limit 1 gives the newest non-deleted Bscan.
        List<Bscan> list = records(Bscan.class, true).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public Bscan getBscanByPicUrl(String picUrl) {
        QueryBuilder<Bscan> qb = records(Bscan.class, false);
        // Matches on either the picurl or the location field, as getOvulationByImage() does.
        List<Bscan> list = qb.where(qb.or(BscanDao.Properties.picurl.eq(picUrl),
                BscanDao.Properties.location.eq(picUrl))).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void updateBscan(Bscan bscan) {
        saveRecord(bscan);
    }

    // ------------------------------------------------------------------ Sex, Todo

    public void saveSex(Sex sex) {
        saveRecord(sex);
    }

    public void deleteSex(Long id) {
        // A missing row is ignored; an existing one goes through deleteRecord(), which removes it
        // or marks it deleted.
        Sex sex = daoSession.getSexDao().load(id);
        if (sex != null) {
            deleteRecord(sex);
        }
    }

    public List<Sex> getAllSex() {
        return records(Sex.class, false).list();
    }

    public List<Sex> getSexList(int start, int end) {
        return recordsBetween(Sex.class, start, end);
    }

    public List<Sex> getSexRecordsOfDay(int date) {
        return recordsOfDay(Sex.class, date);
    }

    /** The last record of the day of the date, or null. */
    public Sex getSex(int date) {
        List<Sex> list = getSexRecordsOfDay(date);
        // The last element of an oldest-first list, so the latest record of the day.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public ArrayList<Todo> getAllTodos() {
        // Only the isdelete filter is applied, with no date order, unlike the other lists.
        return new ArrayList<>(query(Todo.class).where(TodoDao.Properties.Isdelete.notEq(1)).list());
    }

    public void updateTodo(Todo todo) {
        saveRecord(todo);
    }

    // ------------------------------------------------------------------ lab reports

    public void update(ISyncData report) {
        // Generic save for the lab report tables; the report is marked unsynced like every other
        // user change.
        saveRecord(report);
    }

    public List<Hormone> getHormones() {
        // The report lists below are all newest first.
        return records(Hormone.class, true).list();
    }

    public List<Thyroid> getThyroids() {
        return records(Thyroid.class, true).list();
    }

    public Thyroid getLatestThyroid() {
        // Newest first with limit 1.
        List<Thyroid> list = records(Thyroid.class, true).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Semen> getSemens() {
        return records(Semen.class, true).list();
    }

    public List<OvarianReserve> getOvarianReserves() {
        return records(OvarianReserve.class, true).list();
    }

    public List<RestReport> getRestReports() {
        return records(RestReport.class, true).list();
    }

    public List<EarlyPregnancy> getEarlyPregnancies() {
        return records(EarlyPregnancy.class, true).list();
    }

    /** The early pregnancy reports before the date, latest first. */
    public List<EarlyPregnancy> queryEarlyPregnancies(int date) {
        // lt() is strict, so a report on exactly that date is left out.
        return records(EarlyPregnancy.class, true).where(EarlyPregnancyDao.Properties.Date.lt(date)).list();
    }

    public int getSexHormoneReportCount() {
        // The count methods below exclude deleted reports and narrow the count to int.
        return countRecords(Hormone.class);
    }

    public int getThyroidReportCount() {
        return countRecords(Thyroid.class);
    }

    public int getSemenReportCount() {
        return countRecords(Semen.class);
    }

    public int getOvarianReserveReportCount() {
        return countRecords(OvarianReserve.class);
    }

    public int getRestReportCount() {
        return countRecords(RestReport.class);
    }

    public int getEarlyPregnancyReportCount() {
        return countRecords(EarlyPregnancy.class);
    }

    public boolean hasNewSexHormoneReport() {
        // True when at least one non-deleted report of the table has is_new set to 1.
        return hasNewReport(Hormone.class);
    }

    public boolean hasNewThyroidReport() {
        return hasNewReport(Thyroid.class);
    }

    public boolean hasNewSemenReport() {
        return hasNewReport(Semen.class);
    }

    public boolean hasNewOvarianReserveReport() {
        return hasNewReport(OvarianReserve.class);
    }

    public boolean hasNewRestReport() {
        return hasNewReport(RestReport.class);
    }

    public boolean hasNewEarlyPregnancyReport() {
        return hasNewReport(EarlyPregnancy.class);
    }

    // ------------------------------------------------------------------ Prenatal

    /** The check of the given order in the pregnancy of the stage; a new one when not recorded. */
    public Prenatal queryPrenatal(int order, PregnancyStage stage) {
        // The pregnancy is identified by its start date as a timestamp, and a check is found by
        // that value together with its order.
        long pregnancyDate = DateUtil.toTimestamp(stage.startDate);
        // The columns are looked up by name through prop() rather than through generated property
        // constants.
        List<Prenatal> list = records(Prenatal.class, false).where(prop(dao(Prenatal.class), "order").eq(order),
                prop(dao(Prenatal.class), "pregnancy_date").eq(pregnancyDate)).limit(1).list();
        if (!list.isEmpty()) {
            return list.get(0);
        }
        // The new check is not stored; it gets a row only when passed to savePrenatal().
        Prenatal prenatal = new Prenatal();
        prenatal.setOrder(order);
        prenatal.setPregnancy_date(pregnancyDate);
        return prenatal;
    }

    public List<Prenatal> getAllPrenatal() {
        return records(Prenatal.class, false).list();
    }

    /** The checks with a doctor's advice or a report picture, latest first. */
    public List<Prenatal> getRecordedPrenatals() {
        List<Prenatal> recorded = new ArrayList<>();
        // Filtering runs in memory after every non-deleted check is loaded, keeping the
        // newest-first order.
        for (Prenatal prenatal : records(Prenatal.class, true).list()) {
            if (!TextUtils.isEmpty(prenatal.getSuggest()) || !TextUtils.isEmpty(prenatal.getPicurl())) {
                recorded.add(prenatal);
            }
        }
        return recorded;
    }

    public void savePrenatal(Prenatal prenatal) {
        saveRecord(prenatal);
    }

    // ------------------------------------------------------------------ messages

    public CommonMessage getCommonMessage(String type) {
        // Conversations other than posts are keyed by type alone, so only the first row of the
        // type is used.
        List<CommonMessage> list = query(CommonMessage.class).where(CommonMessageDao.Properties.Type.eq(type)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** The stored conversation of the message: the post's for a post message, else its type's. */
    public CommonMessage queryCommonMessage(CommonMessage message) {
        if (!"post".equals(message.type)) {
            return getCommonMessage(message.type);
        }
        // Post conversations are keyed by type and tid, so each post keeps its own row.
        List<CommonMessage> list = query(CommonMessage.class).where(CommonMessageDao.Properties.Type.eq(message.type),
                CommonMessageDao.Properties.Tid.eq(message.tid)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public void saveCommonMessage(CommonMessage message) {
        // An object without an id takes over the id of the stored conversation with the same key,
        // so insertOrReplace overwrites it instead of adding a duplicate; an object that has an id
        // is written as it is.
        if (message.getId() == null) {
            CommonMessage stored = queryCommonMessage(message);
            if (stored != null) {
                message.setId(stored.getId());
            }
        }
        daoSession.getCommonMessageDao().insertOrReplace(message);
    }

    /** Saves the conversations, then tells the messages tab (MessageFragment.COMMONMSG_BROADCAST). */
    public void saveMessages(List<CommonMessage> messages) {
        // Each message is saved separately, not in one transaction, and the broadcast is sent once
        // after all of them.
        for (CommonMessage message : messages) {
            saveCommonMessage(message);
        }
        context.sendBroadcast(new android.content.Intent(com.evnotra.crazy.fragments.MessageFragment.COMMONMSG_BROADCAST));
    }

    /** A page of the conversations, newest first; pages count from 1. */
    public List<CommonMessage> getMessages(int pageIndex, int pageSize) {
        // For example, page 3 of size 20 skips 40 rows, and page 1 skips none.
        return query(CommonMessage.class).orderDesc(CommonMessageDao.Properties.Dateline)
                .offset((pageIndex - 1) * pageSize).limit(pageSize).list();
    }

    private QueryBuilder<DetailMessage> detailMessages(CommonMessage message) {
        QueryBuilder<DetailMessage> qb = query(DetailMessage.class);
        // Post messages are narrowed to their post by tid; every type is narrowed by msgtype,
        // which saveDetailMessages() fills from the conversation.
        if ("post".equals(message.type)) {
            qb.where(DetailMessageDao.Properties.Tid.eq(message.tid));
        }
        return qb.where(DetailMessageDao.Properties.Msgtype.eq(message.type));
    }

    public List<DetailMessage> queryDetailMessages(CommonMessage message) {
        return detailMessages(message).list();
    }

    public List<DetailMessage> queryDetailMessagesByPage(CommonMessage message, int pageIndex, int pageSize) {
        // Newest first by dateline; pages count from 1, as in getMessages().
        return detailMessages(message).orderDesc(DetailMessageDao.Properties.Dateline)
                .offset((pageIndex - 1) * pageSize).limit(pageSize).list();
    }

    /** The post itself (first floor) of a post conversation. */
    public DetailMessage queryFirstDetailMessage(CommonMessage message) {
        // Limit 1 keeps only the first match if several rows carry the flag.
        List<DetailMessage> list = detailMessages(message).where(DetailMessageDao.Properties.First.eq(1)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DetailMessage> queryDetailMessagesByPids(int tid, List<Integer> pids) {
        // Filtered by tid and by pid in the list, with no msgtype filter.
        return query(DetailMessage.class).where(DetailMessageDao.Properties.Tid.eq(tid),
                DetailMessageDao.Properties.Pid.in(pids)).list();
    }

    /** Stores the messages of a conversation with their text parts and quotes, then tells its screen (MessageDetailActivity.DETAILMSG_BROADCAST). */
    public void saveDetailMessages(final CommonMessage common, final List<DetailMessage> messages) {
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (DetailMessage message : messages) {
                    // The type is copied from the conversation before saving so that
                    // detailMessages() can find the rows again.
                    message.setMsgtype(common.type);
                    saveDetailMessage(message);
                }
            }
        });
        // Sent after the transaction has finished, so a screen that reloads on it sees every
        // message.
        context.sendBroadcast(new android.content.Intent(com.evnotra.crazy.activity.MessageDetailActivity.DETAILMSG_BROADCAST));
    }

    public void updateDetailMessages(final List<DetailMessage> messages) {
        // Unlike saveDetailMessages(), msgtype is not set and no broadcast is sent.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                for (DetailMessage message : messages) {
                    saveDetailMessage(message);
                }
            }
        });
    }

    private void saveDetailMessage(DetailMessage message) {
        // Quotes and text parts of a message are both stored through QuoteDao.
        QuoteDao quoteDao = daoSession.getQuoteDao();
        if (message.quote != null) {
            // A quote without an id takes the message's stored quote id, so saving the message
            // again overwrites its quote row; when both are null the insert assigns a new id,
            // which is then written back to the message.
            if (message.quote.getId() == null) {
                message.quote.setId(message.getQuoteId());
            }
            quoteDao.insertOrReplace(message.quote);
            message.setQuoteId(message.quote.getId());
        }
        // The message is written after its quote so that quoteId is current, and before its parts
        // so that getId() is set for linking them.
        daoSession.getDetailMessageDao().insertOrReplace(message);
        // When the message carries parts, its old parts are deleted and the new ones inserted with
        // fresh ids, so a re-save replaces them rather than adding copies; a null list leaves the
        // stored parts untouched.
        if (message.message != null) {
            quoteDao.deleteInTx(quoteDao.findQuotesByDetailMessageId(message.getId()));
            for (Quote part : message.message) {
                part.setId(null);
                part.setDetailMessageId(message.getId());
                quoteDao.insert(part);
            }
        }
    }

    // ------------------------------------------------------------------ drafts

    public List<DraftPost> getDrafts() {
        // Newest draft first by creation date.
        return query(DraftPost.class).orderDesc(DraftPostDao.Properties.CreateDate).list();
    }

    public long getDraftCount() {
        return daoSession.getDraftPostDao().count();
    }

    public DraftPost saveDraft(DraftPost draft) {
        // The same object is returned; insertOrReplace sets its key after a first insert, so
        // callers can keep it for later saves.
        daoSession.getDraftPostDao().insertOrReplace(draft);
        return draft;
    }

    public void deleteDraft(long id) {
        // Removes the row by key; an id with no row deletes nothing.
        daoSession.getDraftPostDao().deleteByKey(id);
    }
}
