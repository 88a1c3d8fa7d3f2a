/*
 * Keeps one emotion entry as BSyncData: an int emotion code with a millisecond date and sync
 * bookkeeping. A no-arg instance is stamped with the current time, timezone and cycle, and the
 * full constructor or the setters replace these when a stored row is loaded.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;

public class Emotion implements BSyncData {
    private Long id;
    /**
     * Read from the clock at construction, so an entry made with the no-arg constructor is dated
     * now until setDate_ms changes it; dateline, by contrast, starts at 0.
     */
    private long date_ms = System.currentTimeMillis();//日期
    private int sync_status;//是否已经同步
    private long dateline;
    private int sync_time;
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    private int emotion;

    public Emotion() {
    }

    /**
     * Field initializers still run first, so the clock, timezone and cycle lookups happen and are
     * then overwritten by the values passed in.
     */
    public Emotion(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone, int cycle,
            int is_deleted, int emotion) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.emotion = emotion;
    }

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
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

    @Override
    public int getIs_deleted() {
        return this.is_deleted;
    }

    @Override
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

}
