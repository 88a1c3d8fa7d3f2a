/*
 * Holds the user's cycle and phase settings as a BSyncData record. The same sync interface as
 * Ultrasound exposes its id, date_ms, sync status, sync time, time zone and deletion flag. The
 * settings are plain ints with no validation. The PHASE constants give named values for phase, but
 * setPhase accepts any int.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.utils.CommonUtils;

public class User implements BSyncData {

    /**
     * phase has no initializer, so a new User starts at 0, which equals PHASE_PREGNANCY.
     */
    public static final int PHASE_PREGNANCY = 0;
    public static final int PHASE_CHILDCARE = 1;
    public static final int PHASE_PERIOD = 2;
    public static final int PHASE_BEGINNING_PREGNANCY = 3;

    private Long id;
    private long date_ms; //实际的时间戳
    private int sync_status;
    /**
     * A long here, as in Ultrasound, whereas State and Weight use an int.
     */
    private long dateline;
    private int sync_time;
    /**
     * Evaluated at every construction, then overwritten by the full constructor's time_zone
     * argument.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    /**
     * Has no initializer, so cycle stays 0 for a no-arg User until setCycle runs.
     */
    private int cycle;

    private int is_deleted;
    /**
     * cycle_start, blood_days, cycle_days, plan_date and exist_fetus default to 0 with the no-arg
     * constructor. Their setters accept any int without range checks.
     */
    private int cycle_start;
    private int blood_days;
    private int cycle_days;
    private int plan_date;
    private int exist_fetus;

    private int phase;


    public User() {
    }

    /**
     * Assigns all fourteen arguments in declaration order. The time_zone argument replaces the
     * initializer's value.
     */
    public User(Long id, long date_ms, int sync_status, long dateline, int sync_time,
            int time_zone, int cycle, int is_deleted, int cycle_start, int blood_days,
            int cycle_days, int plan_date, int exist_fetus, int phase) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.cycle_start = cycle_start;
        this.blood_days = blood_days;
        this.cycle_days = cycle_days;
        this.plan_date = plan_date;
        this.exist_fetus = exist_fetus;
        this.phase = phase;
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

    public int getBlood_days() {
        return blood_days;
    }

    public void setBlood_days(int blood_days) {
        this.blood_days = blood_days;
    }

    public int getCycle_days() {
        return cycle_days;
    }

    public void setCycle_days(int cycle_days) {
        this.cycle_days = cycle_days;
    }

    public int getPlan_date() {
        return plan_date;
    }

    public void setPlan_date(int plan_date) {
        this.plan_date = plan_date;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public int getExist_fetus() {
        return exist_fetus;
    }

    public void setExist_fetus(int exist_fetus) {
        this.exist_fetus = exist_fetus;
    }

    public int getCycle_start() {
        return cycle_start;
    }

    public void setCycle_start(int cycle_start) {
        this.cycle_start = cycle_start;
    }


}
