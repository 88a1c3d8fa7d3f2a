/*
 * Stores one basal body temperature reading as ASyncData, keyed by a day value rather than
 * milliseconds, with the usual sync bookkeeping and an int temperature. Static helpers classify a
 * reading against the high-temperature line according to cycle duration. They also supply a
 * comparator that sorts readings by ascending day.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.ASyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.TextHelper;

import java.util.Comparator;

public class BBT implements ASyncData {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_LOW = 2;

    /**
     * Not final, so it can be reassigned at runtime, and getLevelResult compares against whatever
     * value is current, in the same int units as bbt.
     */
    public static int HEIGHT_LINE_VALUE = 3660; // 高温线数值
    private Long id;
    private long date_day;
    private int sync_status;//是否已经同步
    /**
     * Stored as an int here, though getDateline widens it to long.
     */
    private int dateline;
    private int sync_time;
    private int time_zone = CommonUtils.getTimezoneHours();
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    private int bbt;
    private String result;

    public BBT() {
    }

    public BBT(Long id, long date_day, int sync_status, int dateline, int sync_time, int time_zone, int cycle,
            int is_deleted, int bbt) {
        this.id = id;
        this.date_day = date_day;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.bbt = bbt;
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
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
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

    @Override
    public int getSync_status() {
        return this.sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    @Override
    public long getDate_day() {
        return this.date_day;
    }

    @Override
    public void setDate_day(long date_day) {
        this.date_day = date_day;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getBbt() {
        return bbt;
    }

    public void setBbt(int bbt) {
        this.bbt = bbt;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getTempDisplayValue() {
        return TextHelper.formatFixed2(bbt);
    }

    /**
     * Checks run in order: bbt of 0 or less gives LEVEL_NONE; a duration of 1 to 28 always gives
     * LEVEL_NORMAL; from 29 to 91 the reading is compared with HEIGHT_LINE_VALUE, so bbt 3600 with
     * duration 40 gives LEVEL_LOW while 3700 gives LEVEL_NORMAL; a duration of 0, a negative one
     * or one above 91 falls through to LEVEL_NONE.
     */
    public static int getLevelResult(int bbt, int duration) {
        if (bbt <= 0) return LEVEL_NONE;
        if (duration > 0 && duration <= 28) return LEVEL_NORMAL;
        if (duration > 0 && duration <= 91) return bbt < HEIGHT_LINE_VALUE ? LEVEL_LOW : LEVEL_NORMAL;
        return LEVEL_NONE;
    }

    public static Comparator<BBT> getAscComparator() {
        // Raw Comparator whose compare casts both arguments to BBT, so it must only be used on
        // collections of BBT.
        return new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return this.compareDateDay((BBT)o1, (BBT)o2);
            }

            public int compareDateDay(BBT bbt1, BBT bbt2) {
                // Sorts ascending by date_day; if either element is null, the pair compares as
                // equal (0) instead of throwing.
                return bbt1 != null && bbt2 != null ? (int) (bbt1.getDate_day() - bbt2.getDate_day()) : 0;
            }
        };
    }
}
