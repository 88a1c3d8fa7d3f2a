/*
 * Models a stage bounded by four dates. The constructor normalises each date to the start of its
 * day, so comparisons ignore the time of day. contain then tests whether a timestamp's day falls
 * within the stage, using actStartDate rather than startDate as the lower bound.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.DateUtil;

import hirondelle.date4j.DateTime;

/**
 * 孕育期模型
 */
public class PregnancyStage {
    public DateTime startDate;      //开始时间
    public DateTime actStartDate;   //实际开始时间
    public DateTime endDate;        //结束时间
    public DateTime recordDate;     //记录日期

    /**
     * Each argument goes through DateUtil.startOfDay, so the fields always hold midnight values,
     * whatever time the caller passed.
     */
    public PregnancyStage(DateTime startDate, DateTime actStartDate, DateTime endDate, DateTime recordDate) {
        this.startDate = DateUtil.startOfDay(startDate);
        this.actStartDate = DateUtil.startOfDay(actStartDate);
        this.endDate = DateUtil.startOfDay(endDate);
        this.recordDate = DateUtil.startOfDay(recordDate);
    }

    /**
     * 是否包含某个时间
     * @param timestamp
     * @return
     */
    public boolean contain(int timestamp) {
        // Both bounds are inclusive. Example: a timestamp at 18:00 on the end date becomes that
        // day's start, equals endDate, passes lteq, and so counts as inside. The same time one day
        // later fails.
        DateTime day = DateUtil.startOfDay(DateUtil.toDateTime(timestamp));
        return day.gteq(actStartDate) && day.lteq(endDate);
    }

    @Override
    public String toString() {
        return "PregnancyStage{" +
                "startDate=" + startDate +
                "actStartDate=" + actStartDate +
                ", endDate=" + endDate +
                ", recordDate=" + recordDate +
                '}';
    }
}
