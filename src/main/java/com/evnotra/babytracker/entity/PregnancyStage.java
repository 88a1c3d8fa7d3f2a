/*
 * Describes one pregnancy stage by four `date4j` `DateTime` values, each trimmed to a date only
 * when the object is built. `contain` checks whether a Unix-seconds timestamp falls in the
 * half-open span from `actStartDate` up to, but not including, `endDate`.
 * `getUseForCalculateStartDate` gives `startDate` shifted back one day.
 */
package com.evnotra.babytracker.entity;

import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

/**
 * 孕期阶段，用于编辑胎儿信息时，左右选择时使用。
 * <p>
 */
public class PregnancyStage {
    /**
     * 数据库中的起始日期
     */
    public DateTime startDate;
    /**
     * 孕期真实开始日期
     */
    public DateTime actStartDate;
    /**
     * 结束日期（不包含）
     */
    public DateTime endDate;
    /**
     * 记录日期
     */
    public DateTime recordDate;


    /**
     * @param startDate    孕期开始日期
     * @param actStartDate 记录开始日期
     * @param endDate      记录结束日期
     * @param today        记录日期
     */
    public PregnancyStage(DateTime startDate, DateTime actStartDate, DateTime endDate, DateTime today) {
        // Trimming every value to a date drops any time of day, so the comparisons in `contain`
        // work on whole days.
        this.startDate = DateUtils2.toDateOnly(startDate);
        this.actStartDate = DateUtils2.toDateOnly(actStartDate);
        this.endDate = DateUtils2.toDateOnly(endDate);
        this.recordDate = DateUtils2.toDateOnly(today);
    }

    /**
     * 判断某个日期（秒）是否在当前孕期范围内
     */
    public boolean contain(int dateTime) {
        // The seconds value is converted and trimmed the same way as the fields. For example, a
        // timestamp late on the day before `endDate` counts as inside, while one early on
        // `endDate` itself does not.
        DateTime dateOnly = DateUtils2.toDateOnly(DateUtils2.fromSeconds(dateTime));
        // The lower bound is `actStartDate`, not `startDate`.
        boolean larger = dateOnly.gteq(actStartDate);
        boolean smaller = dateOnly.lt(endDate);
        return larger && smaller;
    }

    /**
     * 用于计算的开始日期 = 数据库中的开始日期 - 1 天
     */
    public DateTime getUseForCalculateStartDate() {
        // Example: a `startDate` on the 10th of a month gives the 9th. A new value is returned and
        // the field is left unchanged.
        return startDate.minusDays(1);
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
