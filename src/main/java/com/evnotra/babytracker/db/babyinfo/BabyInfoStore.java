/*
 * Serves per-day baby reference rows from a separate local database, filling it on first use from
 * an encrypted raw resource that holds a JSON array. The constructor opens that database through
 * getDaoMaster and getSession, and loadBabyInfos reads or seeds the rows on the io scheduler.
 * getBabyInfo keeps the loaded list in a static cache and maps a day count since birth to a list
 * position with indexForDay, which gives each month 31 slots. Birth time comes from
 * getBabyBirthTime.
 */
package com.evnotra.babytracker.db.babyinfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evnotra.babytracker.R;
import com.evnotra.babytracker.db.Baby;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.forum.dao.BabyHeightWeightDao;
import com.evnotra.forum.dao.BabyInfoDao;
import com.evnotra.forum.dao.DaoMaster;
import com.evnotra.forum.dao.DaoSession;
import com.evnotra.lib.utilandview.helper.CryptoUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;
import com.evnotra.lib.utilandview.helper.FileUtils2;

import hirondelle.date4j.DateTime;

import io.reactivex.Observable;

import java.util.List;

public class BabyInfoStore {

    private final String tag = "DbOtherUtils";

    private Context context;
    private DaoMaster daoMaster;
    private DaoSession session;
    private BabyInfoDao babyInfoDao;
    private BabyHeightWeightDao babyHeightWeightDao;

    public BabyInfoStore(Context context) {
        if (this.context == null) {
            this.context = context.getApplicationContext();
        }
        // getSession creates the DaoMaster and session on its first call; the constructor keeps
        // only the two DAOs.
        DaoSession session = getSession(this.context);
        babyInfoDao = session.getBabyInfoDao();
        babyHeightWeightDao = session.getBabyHeightWeightDao();
    }

    /**
     * 取得DaoMaster
     *
     * @param context context
     * @return DaoMaster
     */
    private DaoMaster getDaoMaster(Context context) {
        if (daoMaster == null) {
            // The database name is fixed, and BabyInfoOpenHelper drops and recreates its tables on
            // upgrade.
            DaoMaster.OpenHelper helper = new BabyInfoOpenHelper(context, "uid_" + "other", null);
            LogUtil.info(tag, "DbName : uid_other");
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    /**
     * 取得DaoSession
     *
     * @param context context
     * @return DaoSession
     */
    private DaoSession getSession(Context context) {
        if (session == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster(context);
            }
            session = daoMaster.newSession();
        }
        return session;
    }

    @NonNull
    public List<BabyInfo> loadAll() {
        // When seeding, loadBabyInfos appends the parsed rows to this returned list.
        return babyInfoDao.queryBuilder().list();
    }

    public void saveAll(@NonNull List<BabyInfo> babyInfos) {
        // All rows go in one transaction, so a failed insert leaves none of them stored.
        babyInfoDao.insertInTx(babyInfos);
    }

    public static Observable<List<BabyInfo>> loadBabyInfos(Context context) {
        // Building the store opens the database on the calling thread; only the query and any
        // seeding run on the io scheduler.
        BabyInfoStore dbOther = new BabyInfoStore(context);
        return Observable.<List<BabyInfo>>create(e -> {
            List<BabyInfo> babyInfos = dbOther.loadAll();
            // An empty table is seeded: the raw resource is read, decrypted and parsed as a JSON
            // array, each element is mapped to BabyInfo, and the rows are saved so later loads
            // find them.
            if (babyInfos.size() == 0) {
                JSONArray jarray = JSON.parseArray(CryptoUtils.decrypt(FileUtils2.readRawResource(context, R.raw.babyinfo)
                        , "1234567890abcdef"));
                for (int i = 0; i < jarray.size(); i++)
                    babyInfos.add(JSON.parseObject(jarray.getJSONObject(i).toString(), BabyInfo.class));
                dbOther.saveAll(babyInfos);
            }

            e.onNext(babyInfos);
            e.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /// 缓存优化资料加载
    private static List<BabyInfo> cachedBabyInfos;

    /**
     * After the first load, the static cache answers synchronously and is never refreshed. When no
     * item is found at indexForDay(day), the last row is returned, so days past the table reuse
     * the final entry.
     */
    public static Observable<BabyInfo> getBabyInfo(Context context, int day) {
        if (cachedBabyInfos != null) {
            BabyInfo bi = CommonUtils.getListItem(cachedBabyInfos, indexForDay(day));
            return Observable.just(bi != null ? bi : cachedBabyInfos.get(cachedBabyInfos.size() - 1));
        }
        return BabyInfoStore.loadBabyInfos(context).flatMap(babyInfos -> {
            cachedBabyInfos = babyInfos;
            BabyInfo babyInfo = CommonUtils.getListItem(babyInfos, indexForDay(day));
            return Observable.just(babyInfo != null ? babyInfo : babyInfos.get(babyInfos.size() - 1));
        });
    }

    public static Observable<BabyInfo> getCurrentBabyInfo(Context context) {
        return getBabyInfo(context, getCurrentDayIndex());
    }

    /**
     * Counts date-only days from birth to now and adds one, so the birth day is 1; a baby born
     * yesterday gives 1 + 1 = 2.
     */
    public static int getCurrentDayIndex() {
        return DateUtils2.toDateOnlyFromSeconds(getBabyBirthTime())
                .numDaysFrom(DateUtils2.toDateOnlyFromSeconds(System.currentTimeMillis() / 1000)) + 1;
    }

    /**
     * 计算出生后第day天所对应的BabyInfo数据的下标（按每月31天计算）。
     *
     * @param day 从出生当天算起的天数，出生当天为1
     * @return 数据下标
     */
    static public int indexForDay(int day) {
        // Example: birth Jan 31, day 2 gives today Feb 1, so months is 1 and days is 1 - 31 = -30.
        // A month is borrowed and January's 31 days are added, giving 0 months and 1 day, index 1.
        DateTime birthDay = DateUtils2.toDateOnlyFromSeconds(getBabyBirthTime());
        DateTime today = birthDay.plusDays(day - 1);
        int totalMonths = (today.getYear() - birthDay.getYear()) * 12 + today.getMonth() - birthDay.getMonth();
        int days = today.getDay() - birthDay.getDay();
        if (days < 0) {
            totalMonths = totalMonths - 1;
            // The last day of the previous month gives that month's length, which is the number of
            // days borrowed.
            days += today.getStartOfMonth().minusDays(1).getNumDaysInMonth();
        }
        int idx = totalMonths * 31 + days;
        Log.i("日期", "今天: " + today.toString() + " ,宝宝出生: " + birthDay.toString() + " ,days: " + day + " ,index: " + idx);
        return idx;
    }

    static public int daysBetween(long dateline, int time) {
        // Both values are read as seconds and reduced to dates; the result is positive when
        // dateline falls after time.
        return DateUtils2.toDateOnlyFromSeconds(time).numDaysFrom(DateUtils2.toDateOnlyFromSeconds(dateline));
    }

    static public long getBabyBirthTime() {
        // A recorded baby's dateline takes precedence; otherwise the latest period's
        // pregnancy_birth value is used.
        Baby baby = RecordRepository.getFirstBaby();
        if (baby != null) {
            return baby.getDateline();
        }
        return RecordRepository.getLatestPeriod().getPregnancy_birth();
    }


}
