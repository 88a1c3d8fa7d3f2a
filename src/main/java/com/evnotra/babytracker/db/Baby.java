/*
 * Data object for a baby row. It implements BSyncData, so sync code can read and set its id,
 * date_ms, sync status, sync time, time zone and deleted flag through that interface. time_zone
 * and cycle start from CommonUtils and RecordRepository when the object is built. The remaining
 * accessors are plain getters and setters with no checks.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;

/**
 * A baby of the user (table BABY, see BabyDao): its name, sex, avatar and birth day (date_ms).
 */
public class Baby implements BSyncData {
    /**
     * Boxed, so it is null in an instance made by the no-argument constructor until setId is
     * called.
     */
    private Long id;
    private long date_ms;//出生日期 毫秒数
    private int sync_status;//是否已经同步
    private long dateline;
    private int sync_time;
    /**
     * Field initializers run before the body of both constructors, so the full constructor still
     * calls CommonUtils and RecordRepository before it overwrites time_zone and cycle with the
     * given values.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    /**
     * The cycle current at construction time; an instance kept across a cycle change keeps the old
     * value.
     */
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    private String avatar;
    private String name;
    private int sex;

    public Baby() {
    }

    /**
     * Assigns every field exactly as given, with no checks or defaults applied.
     */
    public Baby(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone, int cycle,
            int is_deleted, String avatar, String name, int sex) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.avatar = avatar;
        this.name = name;
        this.sex = sex;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public long getDate_ms() {
        return date_ms;
    }

    @Override
    public void setDate_ms(long date_ms) {
        this.date_ms = date_ms;
    }

    @Override
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    @Override
    public int getSync_time() {
        return sync_time;
    }

    @Override
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    @Override
    public int getTime_zone() {
        return time_zone;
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

    @Override
    public int getIs_deleted() {
        return is_deleted;
    }

    @Override
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
