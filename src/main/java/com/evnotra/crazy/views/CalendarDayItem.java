/*
 * Holds one calendar cell: a fixed day, possibly null, and a look code that stays 0 until setType
 * is called. getDayText gives the day of the month, or an empty string for a blank cell.
 */
package com.evnotra.crazy.views;

import hirondelle.date4j.DateTime;

/**
 * A cell of the period manager's calendar: its day (null for the blanks before and after the
 * month) and its look (PeriodManageCalendarAdapter.STATUS_*: normal, blank, disabled, or a period's
 * head/body/tail, shown or being edited).
 */
public class CalendarDayItem {

    private final DateTime date;
    private int type;

    public CalendarDayItem(DateTime date) {
        this.date = date;
    }

    public DateTime getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDayText() {
        return date == null ? "" : String.valueOf(date.getDay());
    }
}
