/*
 * A mutable JsonTag bean: total, yt_total and last_time each have a plain getter and setter, with
 * no checks or conversion.
 */
package com.evnotra.babytracker.entity;

public class HuaiYunNum implements JsonTag {

    /**
     * total : 0
     * yt_total : 1
     * last_time : 1464237000
     */

    private int total;
    private int yt_total;
    /**
     * Declared long while the two counters are int, so only this field takes values beyond the int
     * range.
     */
    private long last_time;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getYt_total() {
        return yt_total;
    }

    public void setYt_total(int yt_total) {
        this.yt_total = yt_total;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }
}
