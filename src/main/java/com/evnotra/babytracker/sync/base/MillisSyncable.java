/*
 * Syncs tables keyed by a millisecond time. Downloaded rows are matched to local ones on exact
 * date_ms equality: a matched local row at status 1 is deleted or overwritten from the server
 * copy, and the remaining non-deleted server rows are inserted as synced. Local rows not at 1 are
 * then uploaded, and each confirmation is looked up by date_ms. Once a pass succeeds, every row
 * still at status 2 is deleted.
 */
package com.evnotra.babytracker.sync.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.entity.SyncDownloadData;
import com.evnotra.babytracker.sync.entity.SyncRespData;
import com.evnotra.babytracker.sync.entity.SyncResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * MillisSyncable - 同步以毫秒为单位的表
 */
public class MillisSyncable<T extends BSyncData> extends AbstractSyncable<T> {

    public MillisSyncable(Context context, Module module) {
        super(context, module);
    }

    /**
     * 同步调用，附带删除数据
     */
    @Override
    public SyncResult sync(SyncDownloadData data) {
        // super.sync runs the merge and then the upload. Deleting afterwards removes rows the
        // upload marked 2 that no response set back to 1.
        SyncResult result = super.sync(data);
        // Rows left uploading by a failed merge or upload stay for the next sync.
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
            // Alias of newlyList, not a copy: removing matched rows from tempList also removes
            // them from newlyList before the second loop.
            List<T> tempList = newlyList;//存储待add和remove的数据源

            if (null != newlyList && newlyList.size() > 0) {
                for (T newRecord : newlyList) {
                    longList.add(newRecord.getDate_ms());
                    syncTimeList.add(newRecord.getSync_time());
                }
                if (syncTimeList.size() > 0) {
                    lastSyncTime = Collections.max(syncTimeList);//更新此次同步,最新的修改数据的时间
                }

                List<T> oldList = loadByDates(longList);//取出数据库所有待对比数据
                List<T> removeList = new ArrayList<>();

                if (null != oldList && oldList.size() > 0) {
                    for (T oldRecord : oldList) {
                        for (T newRecord : newlyList) {
                            // Exact millisecond equality, with no day normalisation, so rows one
                            // millisecond apart count as different records.
                            if (oldRecord.getDate_ms() == newRecord.getDate_ms()) {
                                removeList.add(newRecord);
                                // A local row not at status 1 has changes not yet uploaded. The
                                // server row is still put in removeList, so the local version is
                                // kept and goes out in the upload step.
                                if (1 == oldRecord.getSync_status()) {
                                    if (1 == newRecord.getIs_deleted()) {//如果服务端要删除" 数据库已同步"的数据,直接删除
                                        delete2(oldRecord);
                                    } else {
                                        newRecord.setSync_status(1);
                                        // Copying the local id lets insertOrReplace overwrite that
                                        // row rather than insert a second row with the same
                                        // date_ms.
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
                        if (1 == newRecord.getIs_deleted()) {//如果服务端已经删除过,此处应该进行过滤
                            removeList.add(newRecord);
                        } else {
                            newRecord.setSync_status(1);

                        }
                    }
                    // What remains are server rows with no local match and is_deleted not 1. All
                    // of them were set to 1 above and are written in one transaction.
                    tempList.removeAll(removeList);
                    if (tempList.size() > 0) {
                        saveAll(tempList);
                    }
                }
                return true;
            }
            return true;

        } catch (Exception e) {
            Log.e("", "megerCalendar is error ==>" + e.toString());
            return false;
        }
    }

    @Override
    protected List<T> loadUnsynced() {
        // notEq(1) also selects rows left at 2 by a failed batch, so they are uploaded again on
        // the next pass.
        return getDao().queryBuilder().where(RecordRepository.own(getDao(), new Property(2,int.class, "sync_status", false, "SYNC_STATUS")).notEq(1)).list();
    }

    @Override
    protected void applyResponses(List<SyncRespData> responses) {
        for (SyncRespData redResp : responses) {//服务端同步返回的记录
            // Only responses whose module string equals this constant's lowercased name, the value
            // uploadPending sends, are applied.
            if (module.name().toLowerCase().equals(redResp.module)) {
                T element = findByDate(redResp.record.date_ms);
                if (element != null && 2 == element.getSync_status()) {// 只更新仍处于上传中状态的记录
                    element.setSync_status(1);
                    element.setSync_time(redResp.record.sync_time);
                    save(element);
                }
            }
        }
    }

    /**
     * @param date 毫秒时间
     * @return 该时间对应的记录
     */
    protected T findByDate(long date) {
        // With greenDAO's unique(), no match gives null, which the caller skips, and more than one
        // row with this date_ms throws.
        return getDao().queryBuilder().where(RecordRepository.own(getDao(), new Property(1, long.class, "date_ms", false, "DATE_MS")).eq(date)).unique();
    }

    /**
     * 取出数据库所有待对比数据,每批最多查询999个时间
     */
    @Nullable
    protected List<T> loadByDates(List<Long> longList) {
        // Null or empty input returns null; mergeRecords checks for null before matching.
        if (longList != null && longList.size() > 0) {
            List<T> removeList = new ArrayList<>();
            int count = RecordRepository.calcBatchCount(longList);
            for (int i = 0; i < count; i++) {
                // Each batch holds at most 999 values for the IN clause. For 1500 times with a
                // count of 2, the sublists are 0-999 and 999-1500.
                int start = 999 * i;
                int range = 999 * (i + 1);
                if (range > longList.size()) {
                    range = longList.size();
                }
                List<Long> preDayList = longList.subList(start, range);
                QueryBuilder<T> queryBuilder = getDao().queryBuilder();
                queryBuilder.where(RecordRepository.own(getDao(), new Property(1, long.class, "date_ms", false, "DATE_MS")).in(preDayList)).build();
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
        // Property ordinal 2 names the SYNC_STATUS column. Rows still at 2 after a successful sync
        // are deleted in one transaction.
        query.where(RecordRepository.own(getDao(), new Property(2, int.class,"sync_status", false, "SYNC_STATUS")).eq(2)).build();
        List<T> removeList = query.list();
        getDao().deleteInTx(removeList);
    }

    @Override
    protected AbstractDao<T, Long> getDao() {
        return module.getDao();
    }
}
