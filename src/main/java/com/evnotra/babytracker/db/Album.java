/*
 * Holds one photo-album entry as a BSyncData record keyed by a millisecond date. It carries sync
 * bookkeeping (id, sync_status, sync_time, is_deleted, time_zone, cycle) plus picture URL, picture
 * name and pregnancy week. The full constructor restores every stored column, while two short
 * constructors build display entries from a name, a week and either an int image resource or a
 * URL. compareTo orders instances by pregnancy week, so a sorted list runs from the earliest week
 * to the latest.
 */
package com.evnotra.babytracker.db;

import android.support.annotation.NonNull;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;

public class Album implements BSyncData, Comparable<Album> {
    private Long id;
    private long date_ms;//日期 毫秒数
    private int sync_status;//是否已经同步
    private long dateline;
    private int sync_time;
    /**
     * Field initializers run before every constructor body, the full constructor included, which
     * then overwrites this; the short constructors keep the device's timezone hours and the
     * repository's current cycle.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    private String pic_url;
    private String pic_name;
    private int pregnancy_week;

    /**
     * Held in memory only: the full constructor never sets it, so it is filled only by the (name,
     * imgRes, week) constructor and stays 0 otherwise.
     */
    private int imgRes; //本地图片资源

    public Album() {
    }

    public Album(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone, int cycle,
            int is_deleted, String pic_url, String pic_name, int pregnancy_week) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.pic_url = pic_url;
        this.pic_name = pic_name;
        this.pregnancy_week = pregnancy_week;
    }

    /**
     * Leaves id and pic_url null and date_ms, dateline and the sync fields at 0, so the object
     * carries only what a list item needs to show.
     */
    public Album(String name, int imgRes, int week) {
        this.imgRes = imgRes;
        this.pic_name = name;
        this.pregnancy_week = week;
    }

    public Album(String name, String picUrl, int week) {
        this.pic_url = picUrl;
        this.pic_name = name;
        this.pregnancy_week = week;
    }

    @Override
    public int getTime_zone() {
        return this.time_zone;
    }

    @Override
    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    @Override
    public int getSync_status() {
        return this.sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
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

    public long getDateline() {
        return dateline;
    }

    /**
     * Overloaded with setDateline(long) further down; both store into the long field, and an int
     * argument binds to this version.
     */
    public void setDateline(int dateline) {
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
    public int getIs_deleted() {
        return this.is_deleted;
    }

    @Override
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getPic_name() {
        return pic_name;
    }

    public void setPic_name(String pic_name) {
        this.pic_name = pic_name;
    }

    public int getPregnancy_week() {
        return pregnancy_week;
    }

    public void setPregnancy_week(int pregnancy_week) {
        this.pregnancy_week = pregnancy_week;
    }

    public int getImgRes() {
        return imgRes;
    }

    /**
     * Orders ascending by pregnancy_week: week 12 against week 20 gives 12 - 20 = -8, so week 12
     * sorts first; equal weeks compare as 0.
     */
    @Override
    public int compareTo(@NonNull Album o) {
        return this.pregnancy_week - o.pregnancy_week;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
}
