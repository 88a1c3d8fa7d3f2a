/*
 * Stores two DateTime ends that callers read and move through getters and setters; the Date-named
 * getters return the same fields. All the counting methods come from getDays, and contains uses
 * the same half-open span. toJsonArray turns the range into the two calendar marks, and equals
 * compares by day.
 */
package com.evnotra.crazy.views;

import com.evnotra.crazy.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import hirondelle.date4j.DateTime;

/**
 * A span of days from start to end. For a period, end is the day after the last blood day (the
 * day that carries the period's end mark, as PeriodInfo.optBloodEndDate), so getDays() is the
 * number of blood days; for an ovulation window end is its last day and callers count it with
 * getDayCount(true).
 */
public class DateRange {

    private DateTime start;
    private DateTime end;

    public DateRange() {
    }

    /**
     * Copies the fields, so both ranges point at the same DateTime objects.
     */
    public DateRange(DateRange other) {
        this.start = other.start;
        this.end = other.end;
    }

    public DateRange(DateTime start, DateTime end) {
        this.start = start;
        this.end = end;
    }

    /**
     * A period of the given number of blood days from start.
     */
    public DateRange(DateTime start, int days) {
        this.start = start;
        // A start of 1 March with 5 days ends on 6 March, and getDays gives 5 back.
        this.end = start.plusDays(days);
    }

    public DateTime getStart() {
        return start;
    }

    public DateTime getStartDate() {
        return start;
    }

    public void setStart(DateTime start) {
        this.start = start;
    }

    public DateTime getEnd() {
        return end;
    }

    public DateTime getEndDate() {
        return end;
    }

    public void setEnd(DateTime end) {
        this.end = end;
    }

    /**
     * Days from start up to, not including, end.
     */
    public int getDays() {
        // Counts from start to end, so the result is positive when end is later and negative when
        // it comes first.
        return start.numDaysFrom(end);
    }

    /**
     * The days from start to end, both counted (an ovulation window's length).
     */
    public int getLength() {
        return getDayCount(true);
    }

    public int getDayCount(boolean includeEnd) {
        // For 1 to 6 March this gives 5 without the end day and 6 with it.
        return getDays() + (includeEnd ? 1 : 0);
    }

    /**
     * How wide the window is, in days (counting its end day when includeEnd): a one-day window
     * is level 1.
     */
    public int getMaturityLevel(boolean includeEnd) {
        // A window from 10 to 14 March is level 5 with its end counted and 4 without.
        return getDayCount(includeEnd);
    }

    /**
     * Whether the day lies from start up to, not including, end.
     */
    public boolean contains(DateTime date) {
        // A null end makes every day fall outside.
        return start != null && end != null && start.lteq(date) && date.lt(end);
    }

    /**
     * The period's start and end marks as the calendar records sent to the server: status 1 and
     * 2, or 0 for both when clear (the marks are removed). Null when the range has no start.
     */
    public JSONArray toJsonArray(boolean clear) {
        if (start == null || end == null) {
            return null;
        }
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonStart = new JSONObject();
        JSONObject jsonEnd = new JSONObject();
        try {
            jsonStart.put("date", DateUtil.formatDate(start));
            jsonStart.put("status", clear ? 0 : 1);
            jsonEnd.put("date", DateUtil.formatDate(end));
            jsonEnd.put("status", clear ? 0 : 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonStart);
        jsonArray.put(jsonEnd);
        return jsonArray;
    }

    public boolean equals(DateRange other) {
        // Compares calendar days only, ignoring time of day; a null end equals only another null
        // end.
        return other != null && sameDay(start, other.start) && sameDay(end, other.end);
    }

    private static boolean sameDay(DateTime a, DateTime b) {
        return a == null ? b == null : b != null && a.isSameDayAs(b);
    }

    @Override
    public String toString() {
        return "DateRange [start=" + start + ", end=" + end + "]";
    }
}
