/*
 * Runs one module's sync pass against a greenDAO table. sync stores the pull time, merges the
 * module's downloaded rows through mergeRecords, then uploads the rows returned by loadUnsynced in
 * batches of 20 and hands each batch response to applyResponses. Subclasses supply the merge, the
 * unsynced query, the response handling and the DAO, and save, saveAll and delete2 all write
 * through getDao. lastSyncTime is instance state that the subclass merge sets and getLastSyncTime
 * reads back.
 */
package com.evnotra.babytracker.sync.base;

import android.content.Context;

import com.evnotra.babytracker.TrackerApplication;
import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.db.interfaces.ISyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.sync.entity.SyncDownloadData;
import com.evnotra.babytracker.sync.entity.SyncRespData;
import com.evnotra.babytracker.sync.entity.SyncResult;
import com.evnotra.babytracker.sync.entity.SyncUploadData;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * AbstractSyncable - 同步表的基类
 * 流程: 合并服务端下载的数据 --> 上传本地未同步的数据 --> 根据服务端返回更新本地同步状态
 * sync_status: 1 已同步, 2 正在上传
 *
 * 以day为单位的表：DaySyncable -day-
 * 以毫秒为单位的表：MillisSyncable -ms-
 */
abstract class AbstractSyncable<T extends ISyncData> implements Syncable {
    protected Context context;
    protected RecordRepository daoHelper;
    /**
     * Its lowercased name is the module key sent with each uploaded record and compared with the
     * module of each server response.
     */
    Module module;
    /**
     * Highest sync_time in the last non-empty merged download; stays 0 until a merge receives
     * rows.
     */
    int lastSyncTime = 0;

    AbstractSyncable(Context context, Module nudoRecord) {
        this.context = context;
        this.daoHelper = RecordRepository.getInstance(context);
        this.module = nudoRecord;
    }

    /**
     * 同步方法
     */
    @Override
    public SyncResult sync(SyncDownloadData data) {
        SyncResult result = new SyncResult();
        // Any exception from storing the pull time, merging or uploading ends the pass with
        // syncSuccess false and the exception text as errMsg.
        try {
            //1.保存服务器返回的下载数据时间
            PreferenceStore.setPullTime(data.pulltime);
            //2.取出该模块下载到的数据
            List<T> newlyList = (List<T>) data.getDataByModule(module);
            //3.先合并
            result.syncSuccess = mergeRecords(newlyList);
            result.errMsg = result.syncSuccess ? "" : "合并发生错误,数据同步失败!";

            //4.再获取本地未同步的数据上传
            if (result.syncSuccess) {
                // When there are rows to upload, the upload result replaces the merge result, so
                // its syncSuccess and errMsg are what the caller gets.
                List<T> unsynced = loadUnsynced();
                if (unsynced.size() > 0) {
                    result = uploadPending(unsynced);
                }
            }
        } catch (Exception e) {
            result.syncSuccess = false;
            result.errMsg = e.toString();
        }
        return result;
    }

    /**
     * 实现上传逻辑,返回同步结果
     */
    protected SyncResult uploadPending(List<T> unsynced) {
        SyncResult result = new SyncResult();
        for (T item : unsynced) {
            item.setSync_status(2);//标记为正在上传,服务端确认后设置为1
        }
        // Rows are written with status 2 before any request, so rows whose batch fails stay at 2
        // in the database.
        saveAll(unsynced);//先保存上传中状态
        // For 45 rows, times is 45/20+1 = 3, giving sublists 0-20, 20-40 and 40-45, with range
        // clamped to the list size in the last batch.
        int times = unsynced.size() / 20 + 1;//分批次数,每批20条
        for (int i = 0; i < times; i++) {
            int start = 20 * i;//20n
            int range = 20 * (i + 1);//20n+20
            if (range > unsynced.size()) {
                range = unsynced.size();
            }
            List<T> temp = unsynced.subList(start, range);//分批上传
            List<SyncUploadData<T>> param = new ArrayList<>();
            for (T item : temp) {
                SyncUploadData<T> up = new SyncUploadData<>();
                up.module = module.name().toLowerCase();
                up.record = item;
                param.add(up);
            }

            try {
                Gson gson = new Gson();
                String gsonString = gson.toJson(param);
                List<SyncRespData> resp = ApiFactory.getSyncRecords(TrackerApplication.getInstance(), gsonString).blockingFirst();
                applyResponses(resp);
            } catch (Exception e) {
                result.syncSuccess = false;
                result.errMsg = e.toString();
            }
        }
        return result;
    }

    protected abstract boolean mergeRecords(List<T> newlyList);

    protected abstract List<T> loadUnsynced();

    protected abstract void applyResponses(List<SyncRespData> resp);


    /**
     * 删除数据
     */
    void delete2(T item) {
        getDao().delete(item);
    }

    /**
     * 保存数据
     */
    void save(T item) {
        getDao().insertOrReplace(item);
    }

    /**
     * 批量保存数据
     */
    void saveAll(List<T> newlyList) {
        getDao().insertOrReplaceInTx(newlyList);
    }

    protected abstract AbstractDao<T, Long> getDao();

    @Override
    public int getLastSyncTime() {
        return lastSyncTime;
    }
}
