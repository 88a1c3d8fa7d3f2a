/*
 * One list row that is either a period title or a test-paper entry, depending on which constructor
 * built it. getItem_type tells the two kinds apart, and each kind leaves the other kind's fields
 * at null or 0. The date is split into day and month strings at construction, and no setter
 * changes them afterwards.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.db.Ovulation;

import hirondelle.date4j.DateTime;

/**
 * 排卵试纸列表的一行: a period's title row (type 0) or one test paper of a day (type 1); only a
 * day's first paper carries the date.
 */
public class OvulationItem {

    /**
     * These are the values getItem_type returns, one for each constructor.
     */
    public static final int TYPE_TITLE = 0;
    public static final int TYPE_PAPER = 1;

    private int item_type;
    private String title;
    private String title_adjective;
    private int whichPeriod;

    private Ovulation ovulation;
    private String day;
    private String month;
    private String nums;
    private String lh;
    private String time;
    private int status;

    /**
     * Builds a title row; the paper fields, including ovulation and status, stay null or 0.
     */
    public OvulationItem(String title, String title_adjective, int whichPeriod) {
        this.item_type = TYPE_TITLE;
        this.title = title;
        this.title_adjective = title_adjective;
        this.whichPeriod = whichPeriod;
    }

    public OvulationItem(Ovulation ovulation, DateTime date, String nums, String lh, String time, int status) {
        this.item_type = TYPE_PAPER;
        this.ovulation = ovulation;
        // A null date leaves day and month null, which is how a day's later papers are built.
        if (date != null) {
            this.day = String.valueOf(date.getDay());
            // The month number followed by 月: month 3 gives "3月", and a day of 7 gives "7" above.
            this.month = date.getMonth() + "月";
        }
        this.nums = nums;
        this.lh = lh;
        this.time = time;
        this.status = status;
    }

    public int getItem_type() {
        return item_type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_adjective() {
        return title_adjective;
    }

    public int getWhichPeriod() {
        return whichPeriod;
    }

    public Ovulation getOvulation() {
        return ovulation;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getNums() {
        return nums;
    }

    public String getLh() {
        return lh;
    }

    public String getTime() {
        return time;
    }

    public int getStatus() {
        return status;
    }
}
