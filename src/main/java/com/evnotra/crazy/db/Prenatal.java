/*
 * Holds one prenatal check record: the row fields that PrenatalDao stores, plus the sync fields
 * required by IDSyncDataInterface. The public isAlarm, curWeek and offsetDay fields are not among
 * PrenatalDao's mapped columns, so they hold display state only. When no check date is stored,
 * getCheckDateTime derives one from the current period start and the chart entry for this check's
 * order. getDefaultDate and getDay build on that result.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.prenatalchart.PrenatalChartData;
import com.evnotra.crazy.utils.DateUtil;
import com.evnotra.crazy.utils.PeriodInfoManager;

/**
 * Entity mapped to table "PRENATAL_DB".
 */
public class Prenatal implements IDSyncDataInterface {

    private Long id;
    private long date;
    /**
     * Strings default to empty for the no-argument and id-only constructors. The full constructor
     * stores whatever it is given, including null from PrenatalDao for a NULL column.
     */
    private String picurl = "";
    private String suggest = "";
    private long pregnancy_date;
    /**
     * The 1-based position of this check in the chart list returned by
     * PrenatalChartData.getCharts().
     */
    private int order;
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;//后台id
    private String rid = "";
    public Prenatal() {
    }

    public Prenatal(Long id) {
        this.id = id;
    }

    public Prenatal(Long id, long date, String picurl, String suggest, long pregnancy_date, int order, int isdelete, int sync_time, int sync_status, int sid, String rid) {
        this.id = id;
        this.date = date;
        this.picurl = picurl;
        this.suggest = suggest;
        this.pregnancy_date = pregnancy_date;
        this.order = order;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public long getPregnancy_date() {
        return pregnancy_date;
    }

    public void setPregnancy_date(long pregnancy_date) {
        this.pregnancy_date = pregnancy_date;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public int getIsdelete() {
        return isdelete;
    }

    @Override
    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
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
    public int getSync_status() {
        return sync_status;
    }

    @Override
    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    @Override
    public int getSid() {
        return sid;
    }

    @Override
    public void setSid(int sid) {
        this.sid = sid;
    }

    @Override
    public String getRid() {
        return rid;
    }

    @Override
    public void setRid(String rid) {
        this.rid = rid;
    }

    public boolean isAlarm;
    public int curWeek;
    public int offsetDay;

    public long getDay() {
        // Counts the pregnancy day for the effective check date; the long timestamp is narrowed to
        // int for getPregnancyDay.
        return PeriodInfoManager.getInstance().getPregnancyDay((int) getDefaultDate());
    }

    // Without a stored date, the check date is derived from the period start plus the chart's day for this order.
    public hirondelle.date4j.DateTime getCheckDateTime() {
        // Any positive stored date wins; zero or a negative value falls through to the chart. For
        // example, with order 3 the chart entry at index 2 supplies the day count added to the
        // period start. order must lie between 1 and the chart size, or the list lookup throws.
        if (date > 0)
            return DateUtil.toDateTime(date);
        else
            return PeriodInfoManager.getInstance().getPeriodInfo().startDate.plusDays(PrenatalChartData.getCharts().get(order - 1).getDay());
    }

    public long getDefaultDate() {
        // Gives the same date as getCheckDateTime, but as a timestamp. When date is set it is
        // returned unchanged, with no conversion round trip.
        return date > 0 ? date : DateUtil.toTimestamp(getCheckDateTime());
    }
}
