/*
 * Holds one day's body-weight entry keyed by date_day and implements ASyncData. It shares State's
 * sync fields and its construction-time time zone and cycle defaults. The weight is kept as an int
 * and turned into text only on demand by getDisplayValue.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.db.interfaces.ASyncData;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;

public class Weight implements ASyncData {

    private Long id;
    private long date_day;
    private int sync_status;
    /**
     * An int here, matching State but not the long used by Ultrasound and User.
     */
    private int dateline;
    private int sync_time;
    /**
     * Both initializers run before any constructor body. The no-arg constructor keeps the current
     * zone and cycle, while the full constructor overwrites them with its arguments.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle = RecordRepository.getCurrentCycle();

    private int is_deleted;
    /**
     * Stored as a raw int, and setWeight performs no range check.
     */
    private int weight;

    public Weight() {
    }

    /**
     * Assigns all nine arguments in declaration order, replacing the initializer values of
     * time_zone and cycle.
     */
    public Weight(Long id, long date_day, int sync_status, int dateline, int sync_time,
            int time_zone, int cycle, int is_deleted, int weight) {
        this.id = id;
        this.date_day = date_day;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.weight = weight;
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
    public int getTime_zone() {
        return time_zone;
    }

    @Override
    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public int getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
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
    public int getIs_deleted() {
        return is_deleted;
    }

    @Override
    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    @Override
    public long getDate_day() {
        return date_day;
    }

    @Override
    public void setDate_day(long date_day) {
        this.date_day = date_day;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    /**
     * Passes the stored int unchanged to TextHelper.formatOneDecimal. This class applies no
     * scaling of its own, and the text is rebuilt on each call rather than cached.
     */
    public String getDisplayValue() {
        return TextHelper.formatOneDecimal(weight);
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }


}
