/*
 * Syncs tables keyed by a day value. Downloaded rows are matched to local ones by day: a matched
 * local row at status 1 is deleted or overwritten from the server copy, and unmatched server rows
 * that are not deleted are inserted as synced. Local rows not at 1 are then uploaded, and each
 * confirmation is matched back by date_day. After a successful pass, every row still at 2 is
 * deleted.
 */
package com.evnotra.babytracker.sync.base;

import android.content.Context;
import android.support.annotation.Nullable;

import com.evnotra.babytracker.db.interfaces.ASyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.entity.SyncDownloadData;
import com.evnotra.babytracker.sync.entity.SyncRespData;
import com.evnotra.babytracker.sync.entity.SyncResult;
import com.evnotra.babytracker.utils.LogUtil;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DaySyncable - 同步以天为单位的表
 * 先同步，再删除仍处于上传中状态的数据
 * 合并，将已同步的数据和add到list中的数据都remove
 */

public class DaySyncable<T extends ASyncData> extends AbstractSyncable<T> {

    public DaySyncable(Context context, Module module) {
        super(context, module);
    }

    /**
     * 同步调用，附带删除数据
     */
    @Override
    public SyncResult sync(SyncDownloadData data) {
        // Conflict deletion has to run after the upload: it removes every row still marked 2
        // (uploading), meaning the server did not confirm it during this sync. Rows left
        // uploading by a failed merge or upload stay for the next sync.
        SyncResult result = super.sync(data);
        if (result.syncSuccess) {
            deleteConflicts();
        }
        return result;
    }

    @Override
    protected boolean mergeRecords(List<T> newlyList) {
        List<Integer> syncTimeList = new ArrayList<>();

        try {
            List<Long> longList = new ArrayList<>();
            // tempList is the same list object as newlyList, not a copy, so removeAll below also
            // shrinks newlyList and the second loop only walks the rows left unmatched.
            List<T> tempList = newlyList;//存储待add和remove的数据源

            if (null != newlyList && newlyList.size() > 0) {
                for (T newRecord : newlyList) {
                    longList.add(newRecord.getDate_day());
                    syncTimeList.add(newRecord.getSync_time());
                }
                if (syncTimeList.size() > 0) {
                    // For sync times 120, 300 and 250, lastSyncTime becomes 300.
                    lastSyncTime = Collections.max(syncTimeList);//更新此次同步,最新的修改数据的时间
                }

                List<T> oldList = loadByDates(longList);//取出数据库所有待比对数据
                List<T> removeList = new ArrayList<>();

                if (null != oldList && oldList.size() > 0) {
                    for (T oldRecord : oldList) {
                        for (T newRecord : newlyList) {
                            // Days are compared after DateUtils2.dayStartSeconds, and the break
                            // means each old row takes only the first new row on its day.
                            if (DateUtils2.dayStartSeconds(oldRecord.getDate_day()) == DateUtils2.dayStartSeconds(newRecord.getDate_day())) {
                                // A matched server row is never inserted later. If the local row
                                // is not at status 1, its local change is kept and the server row
                                // is dropped; the local row is then sent in the upload step.
                                removeList.add(newRecord);
                                if (1 == oldRecord.getSync_status()) {
                                    if (1 == newRecord.getIs_deleted()) {//如果服务端要删除" 数据库已同步"的数据,直接删除
                                        delete2(oldRecord);
                                    } else {
                                        newRecord.setSync_status(1);//服务端返回的数据,设为已同步
                                        // Reusing the local id makes insertOrReplace overwrite the
                                        // existing row instead of adding a second row for the same
                                        // day.
                                        newRecord.setId(oldRecord.getId());
                                        save(newRecord);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }

                //1.已经处理好的数据remove掉
                tempList.removeAll(removeList);
                if (tempList.size() > 0) {
                    //2.剩下的数据要么是需要add,要么是服务端已删除的数据,需要过滤
                    removeList.clear();

                    for (T newRecord : newlyList) {
                        // Server rows flagged deleted with no local match are skipped. The rest
                        // are stored with status 1 in one transaction through saveAll.
                        if (1 == newRecord.getIs_deleted()) {//如果服务端已经删除过,此处应该进行过滤
                            removeList.add(newRecord);
                        } else {
                            newRecord.setSync_status(1);//服务端返回的数据,设为已同步
                        }
                    }
                    tempList.removeAll(removeList);
                    if (tempList.size() > 0) {
                        saveAll(tempList);
                    }
                }
                return true;
            }
            return true;
        } catch (Exception e) {
            LogUtil.info("megerCalendar is error ==>" + e.toString());
            return false;
        }
    }

    @Override
    protected void applyResponses(List<SyncRespData> responses) {
        for (SyncRespData redResp : responses) {//服务端同步返回的记录
            // A batch response may carry records of other modules; only those whose module string
            // equals this constant's lowercased name are handled.
            if (module.name().toLowerCase().equals(redResp.module)) {
                T element = findByDate(redResp.record.date_day);
                if (element != null && 2 == element.getSync_status()) {// 只更新仍处于上传中状态的记录
                    element.setSync_status(1);
                    element.setSync_time(redResp.record.sync_time);
                    save(element);
                }
            }
        }
    }

    /**
     * @param date 日期
     * @return 该日期对应的记录
     */
    protected T findByDate(long date) {
        // Property ordinal 1 names the DATE_DAY column. greenDAO's unique() returns null when no
        // row has this date_day, which the caller skips, and throws if more than one row does.
        return getDao().queryBuilder().where(RecordRepository.own(getDao(), new Property(1, long.class, "date_day", false, "DATE_DAY")).eq(date)).unique();
    }

    /**
     * 取出数据库所有待对比数据,每批最多查询999个日期
     */
    @Nullable
    protected List<T> loadByDates(List<Long> longList) {
        // Returns null for a null or empty list, which mergeRecords checks before matching.
        if (longList != null && longList.size() > 0) {
            List<T> removeList = new ArrayList<>();
            int count = RecordRepository.calcBatchCount(longList);
            for (int i = 0; i < count; i++) {
                // Batches of at most 999 dates keep each IN clause within SQLite's traditional
                // default of 999 bound variables. For 2000 dates with a count of 3, the sublists
                // are 0-999, 999-1998 and 1998-2000.
                int start = 999 * i;
                int range = 999 * (i + 1);
                if (range > longList.size()) {
                    range = longList.size();
                }
                List<Long> preDayList = longList.subList(start, range);
                QueryBuilder<T> queryBuilder = getDao().queryBuilder();
                queryBuilder.where(RecordRepository.own(getDao(), new Property(1, long.class, "date_day", false, "DATE_DAY")).in(preDayList)).build();
                removeList.addAll(queryBuilder.list());
            }
            return removeList;
        }
        return null;
    }

    /**
     * 删除同步结束后仍处于上传中状态(sync_status=2)的数据
     */
    protected void deleteConflicts() {
        QueryBuilder<T> query = getDao().queryBuilder();
        // Selects rows whose upload was never confirmed. sync runs this only after a successful
        // upload, so rows of a failed one are kept.
        query.where(RecordRepository.own(getDao(), new Property(2, int.class, "sync_status", false, "SYNC_STATUS")).eq(2)).build();
        List<T> removeList = query.list();
        getDao().deleteInTx(removeList);
    }

    @Override
    protected List<T> loadUnsynced() {
        // Selects every row whose sync_status is anything other than 1, so rows left at 2 by an
        // earlier failed upload are sent again.
        return getDao().queryBuilder().where(RecordRepository.own(getDao(), new Property(2, int.class, "sync_status", false, "SYNC_STATUS")).notEq(1)).list();
    }

    @Override
    protected AbstractDao<T, Long> getDao() {
        // The DAO is resolved from the module on each call; Module.getDao returns null if no
        // entity class matches the constant name.
        return module.getDao();
    }
}
