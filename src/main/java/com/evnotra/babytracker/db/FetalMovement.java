/*
 * Stores one fetal movement counting session as BSyncData: start_time, duration, a click count and
 * an effective count, alongside a millisecond date and sync bookkeeping. The six-argument
 * constructor builds a new session from its measured values, leaving id null, sync_status and
 * is_deleted at 0, and timezone and cycle at their field defaults. The twelve-argument constructor
 * restores a stored row with every column. Nothing in this class ties click_times to
 * effective_times, so any relation between them is kept elsewhere.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;

public class FetalMovement implements BSyncData {
    private Long id;
    private long date_ms;//日期
    private int sync_status;//是否已经同步
    private long dateline;
    private int sync_time;
    private int time_zone = CommonUtils.getTimezoneHours();
    /**
     * Evaluated at construction; the six-argument constructor keeps this current-cycle value,
     * while the full constructor overwrites it.
     */
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    /**
     * An int, unlike the long date_ms and dateline, and no conversion between them happens in this
     * class.
     */
    private int start_time;
    private int duration;
    private int click_times;
    private int effective_times;

    public FetalMovement() {
    }

    /**
     * date_ms and dateline are stored as given, with no check that they describe the same moment.
     */
    public FetalMovement(long date_ms, long dateline, int start_time, int duration, int click_times, int effective_times) {
        this.date_ms = date_ms;
        this.dateline = dateline;
        this.start_time = start_time;
        this.duration = duration;
        this.click_times = click_times;
        this.effective_times = effective_times;
    }

    /**
     * Parameters follow the stored column order; the time_zone and cycle defaults are computed
     * first and then replaced.
     */
    public FetalMovement(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone, int cycle,
            int is_deleted, int start_time, int duration, int click_times, int effective_times) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.start_time = start_time;
        this.duration = duration;
        this.click_times = click_times;
        this.effective_times = effective_times;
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

    public int getStart_time() {
        return this.start_time;
    }

    public void setStart_time(int start_time) {
        this.start_time = start_time;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getClick_times() {
        return this.click_times;
    }

    public void setClick_times(int click_times) {
        this.click_times = click_times;
    }

    public int getEffective_times() {
        return this.effective_times;
    }

    public void setEffective_times(int effective_times) {
        this.effective_times = effective_times;
    }

}
