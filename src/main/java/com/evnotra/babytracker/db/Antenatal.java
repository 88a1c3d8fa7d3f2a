/*
 * Represents one prenatal check record as BSyncData, keyed by a millisecond date and holding the
 * check's position in the schedule, a report picture URL, a summary text and a pregnancy date
 * value. When no positive dateline is stored, getCheckDateTime derives the check date from the
 * cycle's Period start plus the day offset of the schedule entry at check_order. getDefaultDate
 * turns that result into Unix seconds, or returns the stored dateline when it is positive.
 * check_order and cycle therefore have to be set before either date method is called.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.db.query.RecordRepository;
import com.evnotra.babytracker.entity.AntenatalEntity;
import com.evnotra.babytracker.ui.antenatal.AntenatalSchedule;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

public class Antenatal implements BSyncData {
    private Long id;
    private long date_ms;//日期 毫秒数
    private int sync_status;//是否已经同步
    private long dateline;
    private int sync_time;
    private int time_zone = CommonUtils.getTimezoneHours();
    /**
     * Also selects the Period that getCheckDateTime reads the pregnancy start date from; the
     * default is the repository's current cycle at construction time.
     */
    private int cycle = RecordRepository.getCurrentCycle();
    private int is_deleted;
    /**
     * Used as a 1-based index: the schedule entry is read at check_order - 1, so 1 names the first
     * scheduled check.
     */
    private int check_order; // 产检项目次序
    private String pic_url; //产检单
    private String suggest; //总结
    private int pregnancy_date;

    public Antenatal() {
    }

    public Antenatal(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone,
            int cycle, int is_deleted, int check_order, String pic_url, String suggest, int pregnancy_date) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.check_order = check_order;
        this.pic_url = pic_url;
        this.suggest = suggest;
        this.pregnancy_date = pregnancy_date;
    }

    public int getPregnancy_date() {
        return pregnancy_date;
    }

    public void setPregnancy_date(int pregnancy_date) {
        this.pregnancy_date = pregnancy_date;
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

    @Override
    public long getDate_ms() {
        return date_ms;
    }

    @Override
    public void setDate_ms(long date_ms) {
        this.date_ms = date_ms;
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

    public int getCheck_order() {
        return check_order;
    }

    public void setCheck_order(int check_order) {
        this.check_order = check_order;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public long getDateline() {
        return dateline;
    }

    /**
     * Overloaded with setDateline(long); once either stores a positive value, that value replaces
     * the computed check date.
     */
    public void setDateline(int dateline) {
        this.dateline = dateline;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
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
     * A positive dateline is returned as is; otherwise the result is getCheckDateTime converted to
     * Unix seconds, so dateline 0 with a Period present yields the scheduled date in seconds.
     */
    public long getDefaultDate() {
        if (dateline <= 0) {
            return DateUtils2.toUnixSeconds(getCheckDateTime());
        } else {
            return dateline;
        }
    }

    public DateTime getCheckDateTime() {
        Period period = RecordRepository.getPeriodByCycle(cycle);
        // Computes a date only when the cycle has a Period and no positive dateline is stored. For
        // example, check_order 3 reads entry index 2; if that entry's day is 84, the result is the
        // Period's pregnancy start (in seconds) plus 84 days. With no Period and dateline 0, the
        // else branch still runs and converts 0 seconds.
        if (period != null && dateline <= 0) {
            AntenatalEntity entity = AntenatalSchedule.loadEntities().get(check_order - 1);
            return DateUtils2.fromSeconds(period.getPregStartDate()).plusDays(entity.getDay());
        } else {
            return DateUtils2.fromSeconds(dateline);
        }
    }

    /**
     * Same lookup as getCheckDateTime, so it has the same 1-based check_order requirement.
     */
    public AntenatalEntity getAntenatalEntity() {
        return AntenatalSchedule.loadEntities().get(check_order - 1);
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }
}
