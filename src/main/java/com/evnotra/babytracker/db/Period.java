/*
 * Holds the pregnancy profile for one cycle: pre-pregnancy weight, height, start, due and actual
 * birth dates, baby count and name, hospital, and end reason and date, plus the shared date,
 * time-zone, cycle, deletion and sync fields of BSyncData. Apart from accessors, the only derived
 * value is getPregStartDate, which counts back a fixed 279 days from the due date in seconds.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.utils.CommonUtils;

public class Period implements BSyncData {

    private Long id;
    private long date_ms;
    private int sync_status;//是否已同步
    private long dateline;
    private int sync_time;
    /**
     * This initializer runs on every construction, including the full constructor, which then
     * replaces the value with its own argument.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle;//属于第几个周期
    private int is_deleted;

    private int weight_before;
    private int height;
    /**
     * The pregnancy dates are int fields, unlike the long dateline, so getPregStartDate does its
     * arithmetic in int seconds on pregnancy_due.
     */
    private int pregnancy_start;
    private int pregnancy_due;
    private int pregnancy_birth;//实际出产日
    /**
     * The default of 1, matching BABY_NUM_SIGNLE, holds only for the no-arg constructor; the full
     * constructor overwrites it, so passing 0 stores 0.
     */
    private int baby_count = 1;
    private String baby_name;
    private String hospital;
    private int pregnancy_end_reason;
    private int pregnancy_end_date;

    /**
     * These values, 1, 2 and 3, are meant for baby_count, but nothing in this class checks
     * baby_count against them.
     */
    public final static int BABY_NUM_SIGNLE = 1;
    public final static int BABY_NUM_TWINS = 2;
    public final static int BABY_NUM_MULTI = 3;

    public Period() {
    }

    /**
     * The field initializers for time_zone and baby_count run first, then every argument
     * overwrites its field without checks.
     */
    public Period(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone, int cycle, int is_deleted, int weight_before, int height, int pregnancy_start, int pregnancy_due, int pregnancy_birth, int baby_count, String baby_name, String hospital, int pregnancy_end_reason, int pregnancy_end_date) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.weight_before = weight_before;
        this.height = height;
        this.pregnancy_start = pregnancy_start;
        this.pregnancy_due = pregnancy_due;
        this.pregnancy_birth = pregnancy_birth;
        this.baby_count = baby_count;
        this.baby_name = baby_name;
        this.hospital = hospital;
        this.pregnancy_end_reason = pregnancy_end_reason;
        this.pregnancy_end_date = pregnancy_end_date;
    }

    public String getBaby_name() {
        return baby_name;
    }

    public void setBaby_name(String baby_name) {
        this.baby_name = baby_name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate_ms() {
        return date_ms;
    }

    public void setDate_ms(long date_ms) {
        this.date_ms = date_ms;
    }

    public long getDateline() {
        return dateline;
    }

    /**
     * There are two setDateline overloads, this int one and a long one further down; both write
     * the same long field, and an int argument binds here.
     */
    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public int getWeight_before() {
        return weight_before;
    }

    public void setWeight_before(int weight_before) {
        this.weight_before = weight_before;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPregnancy_start() {
        return pregnancy_start;
    }

    public void setPregnancy_start(int pregnancy_start) {
        this.pregnancy_start = pregnancy_start;
    }

    public int getPregnancy_due() {
        return pregnancy_due;
    }

    public void setPregnancy_due(int pregnancy_due) {
        this.pregnancy_due = pregnancy_due;
    }

    public int getPregnancy_birth() {
        return pregnancy_birth;
    }

    public void setPregnancy_birth(int pregnancy_birth) {
        this.pregnancy_birth = pregnancy_birth;
    }

    public int getBaby_count() {
        return baby_count;
    }

    public void setBaby_count(int baby_count) {
        this.baby_count = baby_count;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getPregStartDate() {
        // 279 days × 86400 seconds = 24105600. Example: a due date of 1000000000 gives 975894400,
        // and an unset due date of 0 gives -24105600.
        return pregnancy_due - 24105600;//预产期前279天的秒数
    }

    public int getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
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

    public String getHospital() {
        return hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public int getPregnancy_end_reason() {
        return pregnancy_end_reason;
    }

    public void setPregnancy_end_reason(int pregnancy_end_reason) {
        this.pregnancy_end_reason = pregnancy_end_reason;
    }

    public int getPregnancy_end_date() {
        return pregnancy_end_date;
    }

    public void setPregnancy_end_date(int pregnancy_end_date) {
        this.pregnancy_end_date = pregnancy_end_date;
    }
}
