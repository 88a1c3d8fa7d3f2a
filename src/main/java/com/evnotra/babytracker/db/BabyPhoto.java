/*
 * Holds one baby photo as ASyncData keyed by a day value, with sync bookkeeping, a picture URL and
 * a picture name, plus an image resource id held only in memory. The full constructor restores the
 * stored columns, while the three-argument one builds an entry from a day, a name and a local
 * resource. compareTo sorts photos from the earliest day to the latest.
 */
package com.evnotra.babytracker.db;

import android.support.annotation.NonNull;

import com.evnotra.babytracker.db.interfaces.ASyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;

public class BabyPhoto implements ASyncData,Comparable<BabyPhoto> {
    private Long id;
    private long date_day;//日期
    private int sync_status;//是否已经同步
    /**
     * Stored and returned as an int, unlike the long dateline used by the millisecond-keyed
     * records.
     */
    private int dateline;
    private int sync_time;
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    private String pic_url;
    private String pic_name;

    /**
     * Not set by the full constructor, so objects built from stored columns leave it at 0; only
     * the three-argument constructor or setImgRes fill it.
     */
    private int imgRes; //本地图片资源

    public BabyPhoto() {
    }

    /**
     * Leaves id, pic_url and the sync fields unset; time_zone and cycle come from their field
     * defaults.
     */
    public BabyPhoto(long date_day, String pic_name, int imgRes) {
        this.date_day = date_day;
        this.pic_name = pic_name;
        this.imgRes = imgRes;
    }

    public BabyPhoto(Long id, long date_day, int sync_status, int dateline, int sync_time, int time_zone, int cycle,
            int is_deleted, String pic_url, String pic_name) {
        this.id = id;
        this.date_day = date_day;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.pic_url = pic_url;
        this.pic_name = pic_name;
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
    public long getDate_day() {
        return this.date_day;
    }

    @Override
    public void setDate_day(long date_day) {
        this.date_day = date_day;
    }

    @Override
    public int getSync_status() {
        return this.sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getDateline() {
        return dateline;
    }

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
    public int getTime_zone() {
        return this.time_zone;
    }

    @Override
    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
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

    @Override
    public int getIs_deleted() {
        return this.is_deleted;
    }

    @Override
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    @Override
    public int compareTo(@NonNull BabyPhoto o) {
        return (int)(this.date_day-o.date_day);
    }
}
