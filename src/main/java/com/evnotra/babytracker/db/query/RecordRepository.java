/*
 * Keeps the per-user greenDAO database open and gives the app its record queries and writes.
 * getInstance opens a database named "uid" plus the stored uid, holds DAOs for several record
 * types, and reopens everything when that uid changes. Static helpers reach other tables through
 * each Module's dao, and getLatestPeriod goes through getInstance, so they follow the same user
 * switch. Most reads skip soft-deleted rows and keep to the cycle of the latest Period. Writes set
 * sync_status to 0 and deletes set is_deleted to 1, so getUnsyncedRecords can hand both to sync;
 * each Observable variant runs one query, emits the result once and completes.
 */
package com.evnotra.babytracker.db.query;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.db.Album;
import com.evnotra.babytracker.db.Antenatal;
import com.evnotra.babytracker.db.BBT;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.BabyPhoto;
import com.evnotra.babytracker.db.FetalHeart;
import com.evnotra.babytracker.db.FetalMovement;
import com.evnotra.babytracker.db.HCG;
import com.evnotra.babytracker.db.Period;
import com.evnotra.babytracker.db.State;
import com.evnotra.babytracker.db.User;
import com.evnotra.babytracker.db.Weight;
import com.evnotra.babytracker.db.interfaces.ISyncData;
import com.evnotra.babytracker.sync.base.Module;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.CycleCalculator;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.forum.dao.AlbumDao;
import com.evnotra.forum.dao.AntenatalDao;
import com.evnotra.forum.dao.BBTDao;
import com.evnotra.forum.dao.BabyDao;
import com.evnotra.forum.dao.BabyPhotoDao;
import com.evnotra.forum.dao.DaoMaster;
import com.evnotra.forum.dao.DaoSession;
import com.evnotra.forum.dao.FetalHeartDao;
import com.evnotra.forum.dao.FetalMovementDao;
import com.evnotra.forum.dao.HCGDao;
import com.evnotra.forum.dao.PeriodDao;
import com.evnotra.forum.dao.StateDao;
import com.evnotra.forum.dao.UserDao;
import com.evnotra.forum.dao.WeightDao;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Only getInstance creates an instance, because the constructor is private; the static helpers
 * further down need no instance and use either getInstance or a Module dao.
 */
public class RecordRepository {

    /**
     * Set on the first getInstance call and then never replaced, so a later user switch reuses the
     * first application context.
     */
    private static Context appContext;
    /**
     * Assigned in getDaoMaster; getFetalMovements also runs raw SQL through it, which bypasses the
     * DAOs.
     */
    private static DaoMaster.OpenHelper openHelper;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    private static RecordRepository instance;
    /**
     * Starts as the bare prefix, so the first getInstance call always sees a differing name and
     * takes the current uid into it before any database is opened.
     */
    private static String dbName = "uid";

    /**
     * Filled once per instance in getInstance; tables for hearts, HCG, states, users and babies
     * are not held here and are reached through Module daos or the session instead.
     */
    private AlbumDao albumDao;
    private AntenatalDao antenatalDao;
    private BBTDao bbtDao;
    private WeightDao weightDao;
    private PeriodDao periodDao;
    private BabyPhotoDao babyPhotoDao;
    private FetalMovementDao fetalMovementDao;

    private RecordRepository() {
    }

    public static synchronized RecordRepository getInstance(Context context) {
        // The database name carries the uid, so a changed uid clears the instance, session and
        // master; the null checks below then open the new user's file under dbName.
        if (!dbName.equals("uid" + PreferenceStore.getUid())) {
            dbName = "uid" + PreferenceStore.getUid();
            instance = null;
            daoSession = null;
            daoMaster = null;
        }
        // The lock on the class object, held from the uid check on, keeps concurrent callers (the
        // reminder thread and the main thread at start) from building two instances or taking one
        // whose DAOs are not yet set.
        if (instance == null) {
            instance = new RecordRepository();
            // Only the first caller's context is kept; taking the application context avoids
            // holding on to an activity.
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            // This local shadows the static field of the same name; getDaoSession fills the static
            // one as a side effect.
            DaoSession daoSession = RecordRepository.getDaoSession(appContext);
            instance.albumDao = daoSession.getAlbumDao();
            instance.antenatalDao = daoSession.getAntenatalDao();
            instance.bbtDao = daoSession.getBBTDao();
            instance.weightDao = daoSession.getWeightDao();
            instance.periodDao = daoSession.getPeriodDao();
            instance.babyPhotoDao = daoSession.getBabyPhotoDao();
            instance.fetalMovementDao = daoSession.getFetalMovementDao();
        }
        return instance;
    }

    /**
     * Shares the class lock with getInstance. The open helper is built with the current dbName,
     * and the writable database is opened at once, so migration runs here on first use.
     */
    private static synchronized DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            openHelper = new MigrationOpenHelper(context, dbName, null);
            daoMaster = new DaoMaster(openHelper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * Built lazily from the master; the inner null check lets a direct caller, such as
     * getPeriodsForSync, open the master itself under whatever dbName currently holds.
     */
    public static DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * 按每批最多999项计算分批次数.
     */
    public static <T> int calcBatchCount(List<T> list) {
        // Example: 1000 items gives 1000 / 999f ≈ 1.001, which rounds up to 2 batches; 999 items
        // give exactly 1, and an empty list gives 0.
        return (int) Math.ceil(list.size() / 999f);
    }

    // region bbt

    public int getTodayBbtValue() {
        // A missing record and a stored 0 both come back as 0.
        BBT todayBbt = getTodayBbt();
        return todayBbt == null ? 0 : todayBbt.getBbt();
    }

    @Nullable
    public BBT getTodayBbt() {
        return getBbtAt(DateUtils2.currentTimeSeconds());
    }

    public int getBbtValueAt(int timeSeconds) {
        BBT bbt = getBbtAt(timeSeconds);
        return bbt != null ? bbt.getBbt() : 0;
    }

    @Nullable
    public BBT getBbtAt(long timeSeconds) {
        // Date_day holds the day start that toDateDay computes, so a lookup on any moment of a day
        // finds that day's row. greenDAO's unique() throws if more than one live row matches the
        // day and cycle.
        long dateDay = toDateDay(timeSeconds);
        return bbtDao.queryBuilder()
                .where(BBTDao.Properties.Is_deleted.eq(0), BBTDao.Properties.Date_day.eq(dateDay),
                        BBTDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .unique();
    }

    @Nullable
    public BBT getLatestBbt() {
        // Ordering by Date_day descending with limit 1 yields the most recent day in the latest
        // cycle, or null when the cycle has none.
        return bbtDao.queryBuilder()
                .where(BBTDao.Properties.Is_deleted.eq(0),
                        BBTDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .orderDesc(BBTDao.Properties.Date_day).limit(1)
                .build().unique();
    }

    /**
     * One row per day and cycle: an existing row for that day is updated in place, otherwise a new
     * one is built for the latest cycle. Setting sync_status to 0 queues the change for upload.
     */
    public void saveBbt(long timeSeconds, int degree) {
        BBT entity = getBbtAt(timeSeconds);
        if (entity == null) {
            entity = new BBT();
            // Only a new row gets its day and cycle here; a reused row keeps the values it was
            // found with.
            entity.setDate_day(toDateDay(timeSeconds));
            entity.setCycle(getLatestPeriod().getCycle());
        }
        entity.setBbt(degree);
        entity.setSync_status(0);
        bbtDao.insertOrReplace(entity);
    }

    /**
     * Every Date_day written or compared in this class passes through here, so stored values and
     * query bounds use the same day start.
     */
    private static long toDateDay(long timeSeconds) {
        return DateUtils2.dayStartOf(DateUtils2.fromSeconds(timeSeconds));
    }

    public void deleteBbtAt(int timestamp) {
        BBT entity = getBbtAt(timestamp);
        // An id above 0 means the row already exists; it is then marked deleted and queued for
        // sync instead of being removed, so other devices learn of the deletion.
        if (entity != null && entity.getId() > 0) {
            entity.setIs_deleted(1);
            entity.setSync_status(0);
            bbtDao.update(entity);
        }
    }

    /**
     * The window runs from the timestamp CommonUtils.getTimestampOfWeek gives for week 0 day 1 to
     * the one for week 42 day 0, counted from the latest period's pregnancy start. It is
     * normalised to whole days, and rows are counted by loading them as a list.
     */
    public long countBbtRecords() {
        Period latestPeriod = getLatestPeriod();
        long startDate = CommonUtils.getTimestampOfWeek(latestPeriod.getPregStartDate(), 0, 1);
        long endDate = CommonUtils.getTimestampOfWeek(latestPeriod.getPregStartDate(), 42, 0);
        List<BBT> list = bbtDao.queryBuilder()
                .where(BBTDao.Properties.Is_deleted.eq(0),
                        BBTDao.Properties.Date_day.between(toDateDay(startDate), toDateDay(endDate)),
                        BBTDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .list();
        return list == null ? 0L : list.size();
    }

    @NonNull
    public List<BBT> getBbts(boolean isAsc) {
        // Same filters as getLatestBbt without the limit; isAsc only chooses the direction of the
        // Date_day sort.
        QueryBuilder<BBT> builder = bbtDao.queryBuilder()
                .where(BBTDao.Properties.Is_deleted.eq(0),
                        BBTDao.Properties.Cycle.eq(getLatestPeriod().getCycle()));
        if (isAsc) {
            builder.orderAsc(BBTDao.Properties.Date_day);
        } else {
            builder.orderDesc(BBTDao.Properties.Date_day);
        }
        return builder.list();
    }

    /**
     * The query runs again for each subscriber, not once at assembly time.
     */
    public Observable<List<BBT>> observeBbts(final boolean isAsc) {
        // The list is produced on subscription, on the scheduler given to subscribeOn, and emitted once
        // before completing.
        return Observable.<List<BBT>>create(emitter -> emitBbts(isAsc, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private void emitBbts(boolean isAsc, ObservableEmitter emitter) throws Exception {
        emitter.onNext(getBbts(isAsc));
        emitter.onComplete();
    }

    /**
     * 统计指定孕周范围内的体温记录数.
     */
    public int countBbtMidPregnancy() {
        Period latestPeriod = getLatestPeriod();
        // Same counting scheme as countBbtRecords, narrowed to the span from week 8 day 1 to week
        // 13 day 0.
        long startDate = CommonUtils.getTimestampOfWeek(latestPeriod.getPregStartDate(), 8, 1);
        long endDate = CommonUtils.getTimestampOfWeek(latestPeriod.getPregStartDate(), 13, 0);

        List<BBT> list = bbtDao.queryBuilder()
                .where(BBTDao.Properties.Is_deleted.eq(0),
                        BBTDao.Properties.Date_day.between(toDateDay(startDate), toDateDay(endDate)),
                        BBTDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .list();
        return list != null ? list.size() : 0;
    }
    // endregion

    // region baby photos
    @Nullable
    public BabyPhoto getBabyPhoto(long date, int pregPhotoCycle) {
        // No is_deleted filter here, so a photo marked deleted is still found for its day and
        // cycle; savePhotoForCycle sets is_deleted back to 0 on save.
        return babyPhotoDao.queryBuilder()
                .where(BabyPhotoDao.Properties.Date_day.eq(date),
                        BabyPhotoDao.Properties.Cycle.eq(pregPhotoCycle))
                .unique();
    }

    /**
     * The cycle comes from the caller rather than the latest period, and is_deleted is reset, so
     * saving a previously deleted photo makes it live again.
     */
    public void savePhotoForCycle(@NonNull BabyPhoto photo, int pregPhotoCycle) {
        photo.setSync_status(0);
        photo.setCycle(pregPhotoCycle);
        photo.setIs_deleted(0);
        babyPhotoDao.insertOrReplace(photo);
    }

    /**
     * Counts in SQL without loading rows, only live photos of the given cycle.
     */
    public long countPhotos(int pregPhotoCycle) {
        return babyPhotoDao.queryBuilder()
                .where(BabyPhotoDao.Properties.Is_deleted.eq(0),
                        BabyPhotoDao.Properties.Cycle.eq(pregPhotoCycle))
                .count();
    }

    public Observable<BabyPhoto> observeBabyPhoto(final long date, int pregPhotoCycle) {
        // Unlike the other observers, this one applies subscribeOn with the Android scheduler.
        return Observable.<BabyPhoto>create(emitter -> emitBabyPhoto(date, pregPhotoCycle, emitter))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void emitBabyPhoto(long date, int pregPhotoCycle, ObservableEmitter emitter) throws Exception {
        // A day with no photo completes without an item, as an emitter does not take null.
        BabyPhoto photo = getBabyPhoto(date, pregPhotoCycle);
        if (photo != null) {
            emitter.onNext(photo);
        }
        emitter.onComplete();
    }

    @NonNull
    public Observable<List<BabyPhoto>> observePhotos(final int cycle) {
        // Emits the full list once, with photos of the cycle in ascending day order.
        return Observable.<List<BabyPhoto>>create(emitter -> emitPhotos(cycle, emitter))
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void emitPhotos(int cycle, ObservableEmitter emitter) throws Exception {
        emitter.onNext(babyPhotoDao.queryBuilder()
                .where(BabyPhotoDao.Properties.Is_deleted.eq(0),
                        BabyPhotoDao.Properties.Cycle.eq(cycle))
                .orderAsc(BabyPhotoDao.Properties.Date_day)
                .list());
        emitter.onComplete();
    }

    /**
     * Uses insertOrReplace rather than update, so an entity that has no id is inserted as a new
     * row already marked deleted.
     */
    public void deletePhoto(@NonNull BabyPhoto entity) {
        entity.setIs_deleted(1);
        entity.setSync_status(0);
        babyPhotoDao.insertOrReplace(entity);
    }
    // endregion

    // region fetal movement
    public void saveFetalMovement(FetalMovement entity) {
        // The cycle is always overwritten with the latest period's cycle, whatever the caller set.
        entity.setSync_status(0);
        entity.setCycle(getLatestPeriod().getCycle());
        fetalMovementDao.insertOrReplace(entity);
    }

    /*修正dateline错误问题*/
    public List<FetalMovement> getFetalMovements() {
        //查询胎动DATELINE为0的条数,若有则修正并再次查询;若无则直接查询.
        List<FetalMovement> wrongDatelines = fetalMovementDao.queryBuilder()
                .where(FetalMovementDao.Properties.Dateline.eq(0)).list();
        // The UPDATE has no WHERE clause, so once any row has Dateline 0, every row's DATELINE is
        // recomputed from DATE_MS; for example DATE_MS 12345000 becomes DATELINE 12345.
        if (!wrongDatelines.isEmpty()) {
            openHelper.getWritableDatabase().execSQL("UPDATE \"FETAL_MOVEMENT\" "
                    + "SET DATELINE = DATE_MS / 1000");
        }
        // The value returned by build() is not kept, and each list() call runs the query again, so
        // a non-empty result is read twice. An empty result gives null rather than an empty list.
        QueryBuilder<FetalMovement> builder = fetalMovementDao.queryBuilder();
        builder.where(FetalMovementDao.Properties.Is_deleted.eq(0),
                FetalMovementDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .orderDesc(FetalMovementDao.Properties.Dateline)
                .build();
        return builder.list().isEmpty() ? null : builder.list();
    }

    public Observable<List<FetalMovement>> observeFetalMovements() {
        return Observable.<List<FetalMovement>>create(this::emitFetalMovements)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private void emitFetalMovements(ObservableEmitter emitter) throws Exception {
        // getFetalMovements gives null for no movements, which an emitter does not take.
        List<FetalMovement> movements = getFetalMovements();
        emitter.onNext(movements != null ? movements : new ArrayList<FetalMovement>());
        emitter.onComplete();
    }

    @Nullable
    public List<FetalMovement> getFetalMovementsByDay(int timeSeconds) {
        // The window covers the whole local day inclusive: with a day start of 86400 it spans
        // 86400 to 172799, and the newest movement comes first.
        int startSeconds = DateUtils2.dayStartSeconds(timeSeconds);
        return fetalMovementDao.queryBuilder()
                .where(FetalMovementDao.Properties.Dateline.between(startSeconds, startSeconds + 24 * 3600 - 1),
                        FetalMovementDao.Properties.Is_deleted.eq(0),
                        FetalMovementDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .orderDesc(FetalMovementDao.Properties.Dateline).build().list();
    }

    public void deleteFetalMovement(@Nullable FetalMovement fetalMovement) {
        // Soft delete with update, only for rows that already have an id; null or unsaved entities
        // are ignored.
        if (fetalMovement != null && fetalMovement.getId() > 0) {
            fetalMovement.setIs_deleted(1);
            fetalMovement.setSync_status(0);
            fetalMovementDao.update(fetalMovement);
        }
    }
    // endregion

    // region weights
    public List<Weight> getWeights(boolean isAsc) {
        // Same pattern as getBbts: live weights of the latest cycle, sorted by day in the chosen
        // direction.
        QueryBuilder<Weight> builder = weightDao.queryBuilder()
                .where(WeightDao.Properties.Is_deleted.eq(0),
                        WeightDao.Properties.Cycle.eq(getLatestPeriod().getCycle()));
        if (isAsc) {
            builder.orderAsc(WeightDao.Properties.Date_day);
        } else {
            builder.orderDesc(WeightDao.Properties.Date_day);
        }
        return builder.list();
    }

    public Observable<List<Weight>> observeWeights(final boolean isAsc) {
        return Observable.<List<Weight>>create(emitter -> emitWeights(isAsc, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private void emitWeights(boolean isAsc, ObservableEmitter emitter) throws Exception {
        emitter.onNext(getWeights(isAsc));
        emitter.onComplete();
    }

    public int getTodayWeightValue() {
        Weight todayWeight = getTodayWeight();
        // A missing record and a stored 0 both give 0.
        return todayWeight != null ? todayWeight.getWeight() : 0;
    }

    @Nullable
    public Weight getTodayWeight() {
        return getWeightAt(DateUtils2.currentTimeSeconds());
    }

    public int getWeightValueAt(int timeSeconds) {
        Weight entity = getWeightAt(timeSeconds);
        return entity != null ? entity.getWeight() : 0;
    }

    @Nullable
    public Weight getWeightAt(long timeSeconds) {
        long dateDay = toDateDay(timeSeconds);
        // At most one live weight per day and cycle is expected; greenDAO's unique() throws if
        // there are more.
        return weightDao.queryBuilder()
                .where(WeightDao.Properties.Is_deleted.eq(0),
                        WeightDao.Properties.Date_day.eq(dateDay),
                        WeightDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .unique();
    }

    /**
     * Update-or-create by day, as in saveBbt: the existing row for the day is reused, otherwise a
     * new one is tied to the latest cycle.
     */
    public void saveWeightOnDate(long timeSeconds, int weightG) {
        Weight entity = getWeightAt(timeSeconds);
        if (entity == null) {
            entity = new Weight();
            entity.setDate_day(toDateDay(timeSeconds));
            entity.setCycle(getLatestPeriod().getCycle());
        }
        entity.setWeight(weightG);
        entity.setSync_status(0);
        weightDao.insertOrReplace(entity);
    }

    /**
     * Runs the entity's own Date_day through toDateDay so it lands on a day start, forces the
     * latest cycle, and marks it unsynced; a null weight is ignored.
     */
    public void saveWeight(@Nullable Weight weight) {
        if (weight != null) {
            weight.setDate_day(toDateDay(weight.getDate_day()));
            weight.setCycle(getLatestPeriod().getCycle());
            weight.setSync_status(0);
            weightDao.insertOrReplace(weight);
        }
    }

    @Nullable
    public Weight getLatestWeight() {
        // Newest live weight of the latest cycle by day, or null when there is none.
        return weightDao.queryBuilder().where(
                WeightDao.Properties.Is_deleted.eq(0),
                WeightDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .orderDesc(WeightDao.Properties.Date_day)
                .limit(1).unique();
    }

    /**
     * month is 1 to 12, as date4j expects. The list from the query is turned into a SparseArray
     * keyed by day number before it is emitted.
     */
    @NonNull
    public Observable<SparseArray<Weight>> observeWeightsOfMonth(final int year, final int month) {
        return Observable.<List<Weight>>create(emitter -> emitWeightsOfMonth(year, month, emitter))
                .map(RecordRepository::toWeightSparseArray)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private void emitWeightsOfMonth(int year, int month, ObservableEmitter emitter) throws Exception {
        DateTime firstDayDT = DateTime.forDateOnly(year, month, 1);
        // getEndOfMonth gives the last day of the month; toDateDay then brings both ends to day
        // starts, so between() covers the first through last day inclusive.
        DateTime lastDayDT = firstDayDT.getEndOfMonth();
        long firstDay = toDateDay(DateUtils2.toUnixSeconds(firstDayDT));
        long lastDay = toDateDay(DateUtils2.toUnixSeconds(lastDayDT));
        emitter.onNext(weightDao.queryBuilder().where(
                WeightDao.Properties.Is_deleted.eq(0),
                WeightDao.Properties.Date_day.between(firstDay, lastDay),
                WeightDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .list());
        emitter.onComplete();
    }

    /**
     * The key is the Modified Julian Day number of each weight's day. SparseArray.append falls
     * back to a normal put when a key is not above the last one, so unordered input still lands
     * under the right key; two weights on one day would leave only the later one.
     */
    private static SparseArray<Weight> toWeightSparseArray(List list) throws Exception {
        SparseArray<Weight> sparseArray = new SparseArray<>();
        for (Weight weight : ((List<Weight>) list)) {
            sparseArray.append(DateUtils2.fromSeconds(weight.getDate_day())
                    .getModifiedJulianDayNumber(), weight);
        }
        return sparseArray;
    }

    public void deleteWeight(@Nullable Weight entity) {
        // Same soft delete as deleteFetalMovement: only rows that have an id are marked and
        // updated.
        if (entity != null && entity.getId() > 0) {
            entity.setIs_deleted(1);
            entity.setSync_status(0);
            weightDao.update(entity);
        }
    }

    /**
     * Builds an unsaved weight for the latest cycle with its day normalised; nothing is written
     * until saveWeight or another write runs.
     */
    public Weight createWeightForDate(@NonNull DateTime dateTime) {
        Weight entity = new Weight();
        entity.setCycle(getLatestPeriod().getCycle());
        entity.setDate_day(toDateDay(DateUtils2.toUnixSeconds(dateTime)));
        return entity;
    }

    public int countWeightsInRange(int keywordAge) {
        Period latestPeriod = getLatestPeriod();
        // The window covers days 1 through 6 of week keywordAge, as CommonUtils.getTimestampOfWeek
        // places them from the latest period's pregnancy start.
        long startDate = CommonUtils.getTimestampOfWeek(latestPeriod.getPregStartDate(), keywordAge, 1);
        long endDate = CommonUtils.getTimestampOfWeek(latestPeriod.getPregStartDate(), keywordAge, 6);
        List<Weight> entities = weightDao.queryBuilder().where(
                WeightDao.Properties.Is_deleted.eq(0),
                WeightDao.Properties.Date_day.between(toDateDay(startDate), toDateDay(endDate)),
                WeightDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .list();
        return entities.size();
    }
    // endregion

    // region album
    public List<Album> getAlbums(boolean isAsc, int cycle) {
        // Unlike the bbt and weight lists, the cycle is passed in, and albums are ordered by
        // pregnancy week rather than by day.
        QueryBuilder<Album> builder = albumDao.queryBuilder()
                .where(AlbumDao.Properties.Is_deleted.eq(0), AlbumDao.Properties.Cycle.eq(cycle));
        if (isAsc) {
            builder.orderAsc(AlbumDao.Properties.Pregnancy_week);
        } else {
            builder.orderDesc(AlbumDao.Properties.Pregnancy_week);
        }
        return builder.list();
    }

    public Observable<List<Album>> observeAlbums(final boolean isAsc, final int cycle) {
        return Observable.<List<Album>>create(emitter -> emitAlbums(isAsc, cycle, emitter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    private void emitAlbums(boolean isAsc, int cycle, ObservableEmitter emitter) throws Exception {
        emitter.onNext(getAlbums(isAsc, cycle));
        emitter.onComplete();
    }

    public long countAlbums(int cycle) {
        return albumDao.queryBuilder()
                .where(AlbumDao.Properties.Is_deleted.eq(0),
                        AlbumDao.Properties.Cycle.eq(cycle))
                .count();
    }

    public Album getAlbumByWeek(int week, int cycle) {
        // limit(1) keeps unique() from seeing more than one row, so a duplicate week yields just
        // one of them.
        return albumDao.queryBuilder()
                .where(AlbumDao.Properties.Pregnancy_week.eq(week),
                        AlbumDao.Properties.Is_deleted.eq(0),
                        AlbumDao.Properties.Cycle.eq(cycle))
                .limit(1).unique();
    }

    /**
     * Does not touch is_deleted, so a deleted album saved again stays deleted.
     */
    public void saveAlbumForCycle(@NonNull Album album, int cycle) {
        album.setSync_status(0);
        album.setCycle(cycle);
        albumDao.insertOrReplace(album);
    }

    /**
     * insertOrReplace, so an album with no id is inserted already marked deleted.
     */
    public void deleteAlbum(@NonNull Album entity) {
        entity.setIs_deleted(1);
        entity.setSync_status(0);
        albumDao.insertOrReplace(entity);
    }
    // endregion

    // region antenatal
    public static List<Antenatal> getCycleAntenatals() {
        // Pregnancy_date above 0 leaves out rows that fixAntenatalPregnancyDates has not yet
        // filled in; visits are ordered by check order.
        return Module.Antenatal.getDao().queryBuilder()
                .where(AntenatalDao.Properties.Is_deleted.eq(0),
                        AntenatalDao.Properties.Cycle.eq(getCurrentCycle()),
                        AntenatalDao.Properties.Pregnancy_date.gt(0))
                .orderAsc(AntenatalDao.Properties.Check_order).build().list();
    }

    public static List<Antenatal> getAllAntenatals() {
        // Same filters over all cycles: newest cycle first, then check order within each cycle.
        return Module.Antenatal.getDao().queryBuilder()
                .where(AntenatalDao.Properties.Is_deleted.eq(0),
                        AntenatalDao.Properties.Pregnancy_date.gt(0))
                .orderDesc(AntenatalDao.Properties.Cycle)
                .orderAsc(AntenatalDao.Properties.Check_order).build().list();
    }

    public static void saveAntenatals(List<Antenatal> entities) {
        // Writes the whole list in one transaction, so either all rows are stored or none are;
        // sync_status is left as the caller set it.
        Module.Antenatal.getDao().insertOrReplaceInTx(entities);
    }

    /**
     * @param checkOrder 产检顺序
     * @return 产检
     */
    @Nullable
    public Antenatal getAntenatalByCheckOrder(int checkOrder) {
        // Is_deleted is filtered with notEq(1) here, while the other antenatal queries use eq(0).
        // Results are limited to the latest cycle, and the first match is returned.
        QueryBuilder<Antenatal> builder = antenatalDao.queryBuilder();
        builder.where(AntenatalDao.Properties.Check_order.eq(checkOrder),
                AntenatalDao.Properties.Is_deleted.notEq(1),
                AntenatalDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .build();
        // Like getFetalMovements, list() runs the query twice when a match exists.
        return builder.list().isEmpty() ? null : builder.list().get(0);
    }

    @Nullable
    public Antenatal getAntenatalByDate(long timeSeconds) {
        // Matches any antenatal whose Dateline falls on the local day of timeSeconds in the latest
        // cycle. There is no is_deleted filter, so a deleted visit can still be returned.
        int startSeconds = DateUtils2.dayStartSeconds(timeSeconds);
        QueryBuilder<Antenatal> builder = antenatalDao.queryBuilder();
        builder.where(AntenatalDao.Properties.Dateline.between(startSeconds, startSeconds + 24 * 3600 - 1),
                AntenatalDao.Properties.Cycle.eq(getLatestPeriod().getCycle()))
                .build();
        return builder.list().isEmpty() ? null : builder.list().get(0);
    }

    public static void fixAntenatalPregnancyDates() {
        // Rows missing a pregnancy date are walked newest cycle first. Each takes the pregnancy
        // start of its cycle's period; when that period is missing or has no date_ms, the row is
        // marked deleted instead.
        List<Antenatal> entities = Module.Antenatal.getDao().queryBuilder()
                .where(AntenatalDao.Properties.Is_deleted.eq(0),
                        AntenatalDao.Properties.Pregnancy_date.eq(0))
                .orderDesc(AntenatalDao.Properties.Cycle)
                .build()
                .list();
        if (entities != null && !entities.isEmpty()) {
            for (Antenatal entity : entities) {
                Period period = getPeriodByCycle(entity.getCycle());
                if (period != null && 0 != period.getDate_ms()) {
                    entity.setPregnancy_date(period.getPregStartDate());
                } else {
                    entity.setIs_deleted(1);
                }
                // saveSyncData also sets sync_status to 0, so each changed row is queued for
                // upload.
                saveSyncData(entity);
            }
        }
    }
    // endregion

    // region hcg
    public static List<HCG> getHcgs() {
        // Spans all cycles, ordered by Dateline and then Date_ms, both descending.
        return Module.HCG.getDao().queryBuilder()
                .where(HCGDao.Properties.Is_deleted.eq(0))
                .orderDesc(HCGDao.Properties.Dateline, HCGDao.Properties.Date_ms)
                .build().list();
    }

    public static long countHcgInWeeks(Period period, int week) {
        // The window is days 0 to 6 of the given week counted from the passed period, while the
        // cycle filter uses the current cycle rather than the period's own.
        long startDate = CommonUtils.getTimestampOfWeek(period.getPregStartDate(), week, 0);
        long endDate = CommonUtils.getTimestampOfWeek(period.getPregStartDate(), week, 6);
        return Module.HCG.getDao().queryBuilder()
                .where(HCGDao.Properties.Is_deleted.eq(0),
                        HCGDao.Properties.Dateline.between(toDateDay(startDate), toDateDay(endDate)),
                        HCGDao.Properties.Cycle.eq(getCurrentCycle()))
                .count();
    }

    public static long countHcgRecords() {
        // The ordering has no effect on count(); only the deletion and cycle filters matter.
        return Module.HCG.getDao().queryBuilder()
                .where(HCGDao.Properties.Is_deleted.eq(0),
                        HCGDao.Properties.Cycle.eq(getCurrentCycle()))
                .orderDesc(HCGDao.Properties.Cycle, HCGDao.Properties.Dateline)
                .count();
    }

    public static HCG getLatestHcg() {
        // Sorted by Dateline then Date_ms descending within the current cycle, so this is the
        // newest HCG; null when there is none.
        return (HCG) Module.HCG.getDao().queryBuilder()
                .where(HCGDao.Properties.Is_deleted.eq(0),
                        HCGDao.Properties.Cycle.eq(getCurrentCycle()))
                .orderDesc(HCGDao.Properties.Cycle, HCGDao.Properties.Dateline, HCGDao.Properties.Date_ms)
                .limit(1).build().unique();
    }

    /**
     * 获取某个(开始)时间之前的HCG数值.
     */
    public static List<HCG> getHcgsAfter(long dateline) {
        // Returns HCG values above 0 from before the given dateline, in ascending order, across
        // all cycles.
        return Module.HCG.getDao().queryBuilder()
                .where(HCGDao.Properties.Is_deleted.notEq(1),
                        HCGDao.Properties.Hcg.notEq(0),
                        HCGDao.Properties.Dateline.lt(dateline))
                .orderAsc(HCGDao.Properties.Dateline)
                .build().list();
    }
    // endregion

    // region period
    public void savePeriod(Period period) {
        // CycleCalculator is refreshed after the write, so values it derives from periods follow
        // the new data.
        period.setSync_status(0);
        periodDao.insertOrReplace(period);
        CycleCalculator.getInstance().refresh();
    }

    @NonNull
    public static Period getLatestPeriod() {
        // Sorted by highest cycle, then latest Date_ms. When no live period exists, a blank Period
        // comes back instead of null, so the many cycle filters here can call getCycle() without a
        // check. Each call runs a query and goes through the synchronized getInstance.
        QueryBuilder<Period> builder = getInstance(TrackerApplication.getInstance()).periodDao.queryBuilder()
                .orderDesc(PeriodDao.Properties.Cycle, PeriodDao.Properties.Date_ms);
        builder.where(PeriodDao.Properties.Is_deleted.notEq(1))
                .build();
        return builder.list().isEmpty() ? new Period() : builder.list().get(0);
    }

    public static Period getPeriodByCycle(int cycle) {
        // Latest live period of one cycle by Date_ms, or null when the cycle has none, unlike
        // getLatestPeriod.
        return (Period) Module.Period.getDao().queryBuilder()
                .where(PeriodDao.Properties.Is_deleted.notEq(1),
                        PeriodDao.Properties.Cycle.eq(cycle))
                .orderDesc(PeriodDao.Properties.Date_ms)
                .limit(1)
                .unique();
    }

    public static int getCurrentCycle() {
        return getLatestPeriod().getCycle();
    }

    public static List<Period> getPeriodsForSync() {
        // Only periods with Pregnancy_due above 0 are included, newest cycle first.
        PeriodDao periodDao = getDaoSession(TrackerApplication.getInstance()).getPeriodDao();
        return periodDao.queryBuilder()
                .where(PeriodDao.Properties.Is_deleted.notEq(1),
                        PeriodDao.Properties.Pregnancy_due.gt(0))
                .orderDesc(PeriodDao.Properties.Cycle)
                .build().list();
    }
    // endregion

    // region state
    public static List<State> getStatesForSync() {
        StateDao stateDao = getDaoSession(TrackerApplication.getInstance()).getStateDao();
        // Only states with Status above 0 are included; there is no cycle filter.
        return stateDao.queryBuilder()
                .where(StateDao.Properties.Is_deleted.notEq(1),
                        StateDao.Properties.Status.gt(0))
                .build().list();
    }

    public static State getStateByDate(int timeSeconds) {
        // Matches the exact day start across all cycles, and unique() throws if two live states
        // share the day.
        long date = toDateDay(timeSeconds);
        return (State) Module.State.getDao()
                .queryBuilder()
                .where(StateDao.Properties.Is_deleted.notEq(1),
                        StateDao.Properties.Date_day.eq(date))
                .unique();
    }

    /**
     * 获取某个时间之前两周内最早的一条status为1的记录,再返回其后两周内status为2的记录.
     *
     * @param timeSeconds 时间
     */
    public static State getStateInPrecedingTwoWeeks(int timeSeconds) {
        // 3600 * 24 * 14 is 1,209,600. The first query finds the earliest status-1 state in [date
        // − 1,209,600, date] of the current cycle. That state's day then anchors
        // getStateInFollowingTwoWeeks, and null is returned when no such state exists.
        final long twoWeeks = 3600 * 24 * 14;
        long date = toDateDay(timeSeconds);
        State lastPeriodDate = (State) Module.State.getDao().queryBuilder()
                .where(StateDao.Properties.Is_deleted.notEq(1),
                        StateDao.Properties.Date_day.ge(date - twoWeeks),
                        StateDao.Properties.Date_day.le(date),
                        StateDao.Properties.Status.eq(1),
                        StateDao.Properties.Cycle.eq(getCurrentCycle()))
                .orderAsc(StateDao.Properties.Date_day)
                .limit(1)
                .unique();
        // The cast narrows the long Date_day to int to fit the int parameter of the follow-up
        // call.
        return lastPeriodDate == null ? null : getStateInFollowingTwoWeeks((int) lastPeriodDate.getDate_day());
    }

    /**
     * 获取某个时间之后两周内最早的一条status为2的记录.
     *
     * @param timeSeconds 时间
     */
    public static State getStateInFollowingTwoWeeks(int timeSeconds) {
        // The range is open at date and closed at date + 1,209,600, so a status-2 state on the
        // anchor day itself is not found.
        final long twoWeeks = 3600 * 24 * 14;
        long date = toDateDay(timeSeconds);
        State nextTwoWeeks = (State) Module.State.getDao().queryBuilder()
                .where(StateDao.Properties.Is_deleted.notEq(1),
                        StateDao.Properties.Date_day.gt(date),
                        StateDao.Properties.Date_day.le(date + twoWeeks),
                        StateDao.Properties.Status.eq(2),
                        StateDao.Properties.Cycle.eq(getCurrentCycle()))
                .orderAsc(StateDao.Properties.Date_day)
                .limit(1)
                .unique();
        return nextTwoWeeks;
    }
    // endregion

    // region fetal heart
    public static List<FetalHeart> getFetalHeartsForSync() {
        FetalHeartDao fetalHeartDao = getDaoSession(TrackerApplication.getInstance()).getFetalHeartDao();
        // Live fetal hearts of the current cycle, newest Dateline first.
        return fetalHeartDao.queryBuilder()
                .where(FetalHeartDao.Properties.Is_deleted.notEq(1),
                        FetalHeartDao.Properties.Cycle.eq(getCurrentCycle()))
                .orderDesc(FetalHeartDao.Properties.Dateline)
                .build().list();
    }

    public static List<FetalHeart> getAveragedFetalHearts() {
        FetalHeartDao fetalHeartDao = getDaoSession(TrackerApplication.getInstance()).getFetalHeartDao();
        // All cycles, keeping rows whose Avg_type is not 1, newest Dateline first.
        return fetalHeartDao.queryBuilder()
                .where(FetalHeartDao.Properties.Is_deleted.notEq(1),
                        FetalHeartDao.Properties.Avg_type.notEq(1))
                .orderDesc(FetalHeartDao.Properties.Dateline)
                .build().list();
    }
// endregion

    // region user
    public static User getOrCreateUser() {
        // A user row is found by Date_ms equal to the uid parsed as an int, so a uid that is not
        // numeric makes parseInt throw NumberFormatException.
        User user = (User) Module.User.getDao().queryBuilder()
                .where(UserDao.Properties.Is_deleted.notEq(1),
                        UserDao.Properties.Date_ms.eq(Integer.parseInt(PreferenceStore.getUid())))
                .limit(1)
                .build()
                .unique();
        if (user == null) {
            user = new User();
            user.setDate_ms(Integer.parseInt(PreferenceStore.getUid()));
            Period period = getLatestPeriod();
            // Phase −1 when the latest period has no date_ms, as with the blank Period returned
            // when none exists; 1 when a birth is recorded; otherwise 0. Only phases 1 and 0 are
            // saved, so a phase −1 user is rebuilt on every call.
            if (period.getDate_ms() <= 0) {
                user.setPhase(-1);
            } else if (period.getPregnancy_birth() != 0) {
                user.setPhase(1);
                saveSyncData(user);
            } else {
                user.setPhase(0);
                saveSyncData(user);
            }
        }
        return user;
    }

    /**
     * 经期天数和周期天数都已填写才算填写了个人信息.
     */
    public static boolean isUserInfoComplete() {
        User user = getOrCreateUser();
        // Both day counts must be above 0 on the stored or newly built user.
        return user.getBlood_days() > 0 && user.getCycle_days() > 0;
    }
    // endregion

    // region baby
    public static List<Baby> getBabies() {
        // Live babies, newest Dateline first; deletion is filtered with notEq(1) here and eq(0) in
        // getFirstBaby.
        return Module.Baby.getDao().queryBuilder()
                .where(BabyDao.Properties.Is_deleted.notEq(1))
                .orderDesc(BabyDao.Properties.Dateline)
                .build().list();
    }

    @Nullable
    public static Baby getFirstBaby() {
        // Despite the name, ordering by Dateline descending with limit 1 returns the baby with the
        // greatest Dateline.
        return (Baby) Module.Baby.getDao().queryBuilder()
                .where(BabyDao.Properties.Is_deleted.eq(0))
                .orderDesc(BabyDao.Properties.Dateline)
                .limit(1).unique();
    }
    // endregion

    // region syncable

    /** The module dao's own property of the column: greenDAO's queries take only the dao's own Property objects. */
    private static Property own(Module module, Property property) {
        return own(module.getDao(), property);
    }

    /** The dao's own property of the column (see above). */
    public static Property own(AbstractDao<?, ?> dao, Property property) {
        // Matches by column name only, so the ordinal in a hand-built Property does not matter.
        // When no column matches, the given property is returned unchanged.
        for (Property p : dao.getProperties()) {
            if (p.columnName.equals(property.columnName)) {
                return p;
            }
        }
        return property;
    }

    public static <T extends ISyncData> List<T> getCurrentCycleRecords(@NonNull Module module) {
        return getRecordsForCycle(module, getCurrentCycle());
    }

    /**
     * Relies on each module's table having IS_DELETED and CYCLE columns; the hand-built properties
     * are swapped for the dao's own through own().
     */
    public static <T extends ISyncData> List<T> getRecordsForCycle(@NonNull Module module, int cycle) {
        return module.getDao().queryBuilder()
                .where(own(module, new Property(7, int.class, "is_deleted", false, "IS_DELETED")).notEq(1),
                        own(module, new Property(6, int.class, "cycle", false, "CYCLE")).eq(cycle))
                .build().list();
    }

    // 按周期分组,每个周期取一条记录
    public static <T extends ISyncData> List<T> getCycleSummaries(@NonNull Module module) {
        // The raw condition puts GROUP BY after the WHERE terms, giving WHERE IS_DELETED<>? AND
        // 1=1 GROUP BY CYCLE ORDER BY CYCLE DESC. SQLite returns one row per cycle, and SQL does
        // not fix which row of a group that is.
        return module.getDao().queryBuilder()
                .where(own(module, new Property(7, int.class, "is_deleted", false, "IS_DELETED")).notEq(1),
                        new WhereCondition.StringCondition("1=1 GROUP BY CYCLE"))
                .orderDesc(own(module, new Property(6, int.class, "cycle", false, "CYCLE")))
                .build().list();
    }

    public static long countRecordsForCycle(@NonNull Module module, int cycle) {
        // Same filters as getRecordsForCycle, counted in SQL without loading rows.
        return module.getDao().queryBuilder()
                .where(own(module, new Property(7, int.class, "is_deleted", false, "IS_DELETED")).notEq(1),
                        own(module, new Property(6, int.class, "cycle", false, "CYCLE")).eq(cycle))
                .count();
    }

    public static <T extends ISyncData> T getRecordByDate(@NonNull Module module, long date) {
        // DATE_MS must match exactly, not by day, within the current cycle; unique() throws if two
        // live rows share it.
        return (T) module.getDao().queryBuilder()
                .where(own(module, new Property(7, int.class, "is_deleted", false, "IS_DELETED")).notEq(1),
                        own(module, new Property(1, long.class, "date_ms", false, "DATE_MS")).eq(date),
                        own(module, new Property(6, int.class, "cycle", false, "CYCLE")).eq(getCurrentCycle()))
                .build().unique();
    }

    public static void saveSyncData(@NonNull ISyncData entity) {
        try {
            entity.setSync_status(0);
            // The Module constant is looked up by the entity's simple class name. If no constant
            // matches, valueOf throws IllegalArgumentException, which is caught and printed, so
            // the save is skipped without telling the caller.
            Module.valueOf(entity.getClass().getSimpleName()).getDao().insertOrReplace(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteSyncData(@NonNull ISyncData entity) {
        try {
            entity.setIs_deleted(1);
            entity.setSync_status(0);
            // Same lookup and catch as saveSyncData; the row is kept, marked deleted and unsynced.
            Module.valueOf(entity.getClass().getSimpleName()).getDao().insertOrReplace(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static <T extends ISyncData> List<T> getUnsyncedRecords(Module module) {
        QueryBuilder<T> builder = module.getDao().queryBuilder();
        // Any row whose sync_status is not 1 is returned, including soft-deleted ones, so
        // deletions reach sync as well.
        builder.where(own(module, new Property(2, int.class, "sync_status", false, "SYNC_STATUS")).notEq(1));
        return builder.list();
    }

    public static <T extends ISyncData> List<T> getRecordsOnDay(Module module, long timestampMs) {
        // Milliseconds become seconds before the day start is found; for example 90000000 ms
        // becomes 90000 s, and the window then spans that local day's start plus 86399.
        int startSeconds = DateUtils2.dayStartSeconds(timestampMs / 1000);
        QueryBuilder<T> builder = module.getDao().queryBuilder();
        builder.where(own(module, new Property(3, long.class, "dateline", false, "DATELINE")).between(startSeconds, startSeconds + 24 * 3600 - 1),
                own(module, new Property(7, int.class, "is_deleted", false, "IS_DELETED")).notEq(1),
                own(module, new Property(6, int.class, "cycle", false, "CYCLE")).eq(getCurrentCycle()))
                .orderAsc(own(module, new Property(3, long.class, "dateline", false, "DATELINE")));
        // The built query is not kept; list() below builds and runs its own.
        builder.build();
        return builder.list();
    }
    // endregion

    // region columns info

    private static HashMap<String, String> symptomNames = new HashMap<String, String>();

    private static HashMap<String, String> habitNames;

    public static String getSymptomCode(String symptom) {
        // Reverse lookup by scanning every entry: the last key whose label matches wins in HashMap
        // iteration order, and null means no label matched. Each label is listed once, so at most
        // one key matches.
        String symCode = null;
        for (String key : symptomNames.keySet()) {
            if (symptomNames.get(key).equals(symptom)) {
                symCode = key;
            }
        }
        return symCode;
    }

    public static String getSymptomName(String symptomCode) {
        return symptomNames.get(symptomCode);
    }

    public static String getHabitName(String habitCode) {
        // Only codes "1" and "2" exist; any other code gives null.
        return habitNames.get(habitCode);
    }

    static {
        // Runs once when the class is loaded, before any method here can read either map.
        symptomNames.put("1", "清澈透明");
        symptomNames.put("2", "乳白色");
        symptomNames.put("3", "褐色分泌物");
        symptomNames.put("4", "瘙痒");
        symptomNames.put("5", "恶臭");
        symptomNames.put("6", "不规则出血");
        symptomNames.put("7", "其他");
        symptomNames.put("8", "乳房肿胀");
        symptomNames.put("9", "溢乳");
        symptomNames.put("10", "乳头变黑");
        symptomNames.put("11", "静脉");
        symptomNames.put("12", "胃灼热");
        symptomNames.put("13", "胃酸过多");
        symptomNames.put("14", "消化不良");
        symptomNames.put("15", "便秘");
        symptomNames.put("16", "上腹痛");
        symptomNames.put("17", "下腹痛");
        symptomNames.put("18", "痔疮");
        symptomNames.put("19", "疲劳");
        symptomNames.put("20", "尿频");
        symptomNames.put("21", "头痛");
        symptomNames.put("22", "头晕");
        symptomNames.put("23", "牙龈出血");
        symptomNames.put("24", "睡眠困难");
        symptomNames.put("25", "静脉曲张");
        symptomNames.put("26", "抽筋");
        symptomNames.put("27", "鼻塞");
        symptomNames.put("28", "呼吸急促");
        symptomNames.put("29", "妊娠纹");
        symptomNames.put("30", "脚部浮肿");
        symptomNames.put("31", "背痛");
        symptomNames.put("32", "假性宫缩");
        symptomNames.put("33", "做梦");
        symptomNames.put("34", "打鼾");

        habitNames = new HashMap<String, String>();
        habitNames.put("1", "吸烟");
        habitNames.put("2", "喝酒");
    }

    // endregion
}
