/*
 * Holds one LH strip entry, made up of an image string, an LH value, a status and a smart-analysis
 * flag, alongside the date, time-zone, cycle, deletion and sync fields every BSyncData record here
 * carries. It has no logic beyond accessors and a toString that prints every field.
 */
package com.evnotra.babytracker.db;

import com.evnotra.babytracker.db.interfaces.BSyncData;
import com.evnotra.babytracker.utils.CommonUtils;

public class LhStrip implements BSyncData {
    private Long id;
    private long date_ms;
    private int sync_status;//是否已同步
    private long dateline;
    private int sync_time;
    /**
     * This initializer runs on every construction, including the full constructor, which then
     * replaces the value with its own argument.
     */
    private int time_zone = CommonUtils.getTimezoneHours();
    /**
     * Unlike HCG, cycle has no default here, so an entry built with the no-arg constructor stays
     * at cycle 0 until setCycle is called.
     */
    private int cycle;//属于第几个周期
    private int is_deleted;

    private String image;
    private int lh_value;//LH值
    private int status;
    private int is_smart;//是否是智能分析

    /**
     * Leaves every field at its Java default except time_zone, so id stays null and all int fields
     * stay 0 until set.
     */
    public LhStrip() {

    }

    /**
     * Copies each argument straight into its field with no checks; the argument order must match
     * the parameter list, since several neighbouring parameters share the int type and a swap
     * would still compile.
     */
    public LhStrip(Long id, long date_ms, int sync_status, long dateline, int sync_time, int time_zone, int cycle, int is_deleted, String image, int lh_value, int status, int is_smart) {
        this.id = id;
        this.date_ms = date_ms;
        this.sync_status = sync_status;
        this.dateline = dateline;
        this.sync_time = sync_time;
        this.time_zone = time_zone;
        this.cycle = cycle;
        this.is_deleted = is_deleted;
        this.image = image;
        this.lh_value = lh_value;
        this.status = status;
        this.is_smart = is_smart;
    }

    @Override
    public String toString() {
        // Prints every field; image is wrapped in single quotes, and a null image appears as
        // 'null'.
        return "LhStrip{" +
                "id=" + id +
                ", date_ms=" + date_ms +
                ", sync_status=" + sync_status +
                ", dateline=" + dateline +
                ", sync_time=" + sync_time +
                ", time_zone=" + time_zone +
                ", cycle=" + cycle +
                ", is_deleted=" + is_deleted +
                ", image='" + image + '\'' +
                ", lh_value=" + lh_value +
                ", status=" + status +
                ", is_smart=" + is_smart +
                '}';
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDate_ms() {
        return date_ms;
    }

    public void setDate_ms(long date_ms) {
        this.date_ms = date_ms;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getTime_zone() {
        return time_zone;
    }

    public void setTime_zone(int time_zone) {
        this.time_zone = time_zone;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getIs_deleted() {
        return is_deleted;
    }

    public void setIs_deleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLh_value() {
        return lh_value;
    }

    public void setLh_value(int lh_value) {
        this.lh_value = lh_value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_smart() {
        return is_smart;
    }

    public void setIs_smart(int is_smart) {
        this.is_smart = is_smart;
    }
}
