/*
 * Keeps recordings that failed to upload in the "postRecord" preference as a JSON map keyed by
 * file path, and uploads them one at a time. uploadPending takes an entry, uploads its audio file,
 * copies the returned URL onto the record, then submitRecord saves it. Each successful save
 * removes that entry from storage and starts uploadPending again, until the map is empty and
 * callback.onStart is called. Any failure stops the chain at callback.onError and leaves the entry
 * stored. uploadPending needs at least one pending record, so hasPendingRecords should be checked
 * first.
 */
package com.evnotra.babytracker.ui.record;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evnotra.babytracker.api.ApiFactory;
import com.evnotra.babytracker.api.ToastErrorListener;
import com.evnotra.babytracker.entity.RecordRecommend;
import com.evnotra.babytracker.entity.UploadFile;
import com.evnotra.babytracker.entity.request.PostRecord;
import com.evnotra.babytracker.ui.post.detail.LoadCallback;
import com.evnotra.babytracker.utils.PreferenceStore;
import com.evnotra.lib.utilandview.helper.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PendingRecordUploader {

    /**
     * Reads and parses the whole stored JSON on every call.
     */
    public static boolean hasPendingRecords() {
        return loadPendingRecords().size() != 0;
    }

    public static void uploadPending(Context context, LoadCallback callback) {
        // On an empty map, next() throws NoSuchElementException, which is why a pending record
        // must exist before this is called.
        final PostRecord record = loadPendingRecords().values().iterator().next();
        // The record's path is both the file to upload and the key that removePendingRecord later
        // uses to drop the entry.
        ApiFactory.uploadAudio(context, new File(record.getPath())).subscribe(
                new ToastErrorListener() {
                    @Override
                    public void onNext(Object o) {
                        handleUploaded((UploadFile) o);
                    }

                    public void handleUploaded(UploadFile uploadFile) {
                        // Only the in-memory copy gets the URL; if the save then fails, the stored
                        // entry has no URL and the next attempt uploads the audio again.
                        record.setRecordUrl(uploadFile.getUrl());
                        submitRecord(context, record, callback);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Keeps the base listener's handling, then ends the chain through the
                        // caller's callback.
                        super.onError(code, msg);
                        callback.onError(code, msg);
                    }
                });
    }

    private static void submitRecord(Context context, final PostRecord record, final LoadCallback callback) {
        // 存起来
        ApiFactory.saveRecord(context, record).subscribe(new ToastErrorListener() {
            @Override
            public void onNext(Object o) {
                handleSaved((RecordRecommend) o);
            }

            public void handleSaved(RecordRecommend recommend) {
                ToastUtils.showToast("上传成功");
                // Removes the entry before choosing the next step, so the returned map holds only
                // records still waiting.
                Map<String, PostRecord> postRecordMap = removePendingRecord(record);
                // 如果已经全部上传完毕,重新拉取列表
                if (postRecordMap.size() == 0) {
                    // onStart serves here as the signal that every pending record is uploaded.
                    callback.onStart();
                } else {    // 继续上传其余的
                    // Recursing only after a successful save keeps the uploads strictly one after
                    // another.
                    uploadPending(context, callback);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                callback.onError(code, msg);
            }
        });
    }

    @NonNull
    public static Map<String, PostRecord> removePendingRecord(PostRecord record) {
        // 从本地记录中移除已经上传成功的录音
        Map<String, PostRecord> postRecordMap = loadPendingRecords();
        // Removal matches on path; a record whose path differs from its stored key stays in the
        // map.
        postRecordMap.remove(record.getPath());
        // Rewrites the whole map, so an empty map is stored as "{}" and later parses back to an
        // empty map.
        PreferenceStore.setConfigString("postRecord", new Gson().toJson(postRecordMap));
        return postRecordMap;
    }

    /**
     * 加载未上传成功的录音,返回Map
     */
    public static Map<String, PostRecord> loadPendingRecords() {
        String recordStr = PreferenceStore.getConfigString("postRecord");
        Map<String, PostRecord> recordMap = new Gson().fromJson(recordStr, new TypeToken<Map<String, PostRecord>>() {
        }.getType());
        // Gson returns null when no string is stored, so callers always get a map, never null.
        if (recordMap == null) recordMap = new HashMap<>();
        return recordMap;
    }
}
