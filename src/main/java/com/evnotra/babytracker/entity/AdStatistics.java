/*
 * Immutable record of one advertisement event, with its type, space and date set once in the
 * constructor; toString prints all three.
 */
package com.evnotra.babytracker.entity;

/**
 * A click on an advertisement kept while offline: type, the advertisement (space) and when.
 */
public class AdStatistics {
    private int type;
    private int space;
    private long date;

    public int getType() {
        return type;
    }

    public int getSpace() {
        return space;
    }

    public long getDate() {
        return date;
    }

    /**
     * The values are stored exactly as given, with no range checks on type or space and no
     * conversion of the date.
     */
    public AdStatistics(int type, int space, long date) {

    this.type = type;

    this.space = space;

    this.date = date;

    }

    @Override

    public String toString() {

    return "AdStatistics{type=" + type + ", space=" + space + ", date=" + date + "}";

    }
}
