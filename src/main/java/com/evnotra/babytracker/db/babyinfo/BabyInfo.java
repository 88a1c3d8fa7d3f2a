/*
 * Holds one row of baby growth information: an age split into year, month and day, with a stage
 * name and a description. getAgeText turns that age into text and is the only logic here; the rest
 * are plain accessors.
 */
package com.evnotra.babytracker.db.babyinfo;

/**
 * What a baby is like at one age (table BABY_GROWTH_INFO, see BabyInfoDao): the age as
 * year/month/day, the stage name (period) and a description. Rows come from R.raw.babyinfo.
 */
public class BabyInfo {

    private int index;
    private int year;
    private int month;
    private int day;
    private String description;
    private String period;

    public BabyInfo() {
    }

    public BabyInfo(int index, int year, int month, int day, String description, String period) {
        this.index = index;
        this.year = year;
        this.month = month;
        this.day = day;
        this.description = description;
        this.period = period;
    }

    /** The age, e.g. "1岁2个月3天"; the parts that are 0 are left out. */
    public String getAgeText() {
        StringBuilder sb = new StringBuilder();
        if (year > 0) sb.append(year).append("岁");
        if (month > 0) sb.append(month).append("个月");
        // The day part is also added when nothing came before it, so the text is never empty. Year
        // 0, month 0, day 0 gives "0天"; year 1, month 0, day 3 gives "1岁3天"; year 1, month 2, day
        // 0 gives "1岁2个月". Negative parts are dropped like zeros, except a lone day, so day -2
        // alone gives "-2天".
        if (day > 0 || sb.length() == 0) sb.append(day).append("天");
        return sb.toString();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
