/*
 * Records one fetal heart-rate session as BSyncData: a duration, an average, a data string, a
 * serial number, a remote recording URL and an averaging-type flag, together with sync
 * bookkeeping. The local audio file sits in a folder named from dateline (in seconds) under
 * RecordPublishFragment.RECORD_DIR. getDir, getFile, hasFile and needUpload therefore all depend
 * on dateline staying fixed once a recording is saved. needUpload is true only when a non-empty
 * local file exists and no record_url has been stored.
 */
package com.evnotra.babytracker.db;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.ui.record.RecordPublishFragment;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import java.io.File;

public class FetalHeart implements BSyncData {
    private Long id;
    private long date_ms = System.currentTimeMillis();
    private int sync_status;//是否已经同步
    /**
     * Read from the clock at construction, like date_ms, but divided by 1000 to give seconds,
     * because getDir formats it as a second-based timestamp.
     */
    private long dateline = System.currentTimeMillis() / 1000;
    private int sync_time;
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    private int duration;
    private int average; // 平均值
    private String data; // 胎心数据
    private String record_url; //录音文件
    private String sn; //序列号
    /**
     * New instances default to AVG_TYPE_NEW; the full constructor stores whatever flag the row
     * held, so rows saved with AVG_TYPE_OLD keep it.
     */
    private int avg_type = AVG_TYPE_NEW;

    public static final int AVG_TYPE_OLD = 0;
    public static final int AVG_TYPE_NEW = 1;

    public FetalHeart() {
    }

    public FetalHeart(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone, int cycle,
            int is_deleted, int duration, int average, String data, String record_url, String sn, int avg_type) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.duration = duration;
        this.average = average;
        this.data = data;
        this.record_url = record_url;
        this.sn = sn;
        this.avg_type = avg_type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public long getDate_ms() {
        return this.date_ms;
    }

    @Override
    public void setDate_ms(long date_ms) {
        this.date_ms = date_ms;
    }

    @Override
    public int getSync_status() {
        return this.sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public long getDateline() {
        return this.dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    @Override
    public int getSync_time() {
        return this.sync_time;
    }

    @Override
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    @Override
    public int getTime_zone() {
        return this.time_zone;
    }

    @Override
    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public int getCycle() {
        return this.cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAverage() {
        return this.average;
    }

    public void setAverage(int average) {
        this.average = average;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public int getIs_deleted() {
        return this.is_deleted;
    }

    @Override
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    /**
     * Always the fixed name heart.mp3 inside getDir(), so each session maps to exactly one audio
     * file path.
     */
    public File getFile() {
        File dir = new File(getDir());
        return new File(dir, "heart.mp3");
    }

    @NonNull
    public String getDir() {
        // The path is RECORD_DIR, a separator, then dateline cast to int and formatted as
        // yyyy_MM_dd_HH_mm_ss; changing dateline points the path at a different folder.
        return RecordPublishFragment.RECORD_DIR + File.separator
                + DateUtils2.formatTimestamp("yyyy_MM_dd_HH_mm_ss", (int) getDateline());
    }

    public boolean hasFile() {
        final File file = getFile();
        // A missing file and a zero-byte file both count as having no file.
        return file.exists() && file.length() > 0;
    }

    public int getAvg_type() {
        return avg_type;
    }

    public void setAvg_type(int avg_type) {
        this.avg_type = avg_type;
    }

    public boolean needUpload() {
        // TextUtils.isEmpty treats null and the empty string alike, so a saved non-empty file with
        // no record_url means the recording still needs uploading.
        return hasFile() && TextUtils.isEmpty(record_url);
    }
}
