/*
 * A viewing record keyed by date, fid and typeid that counts times and duration_time. toJsonStr
 * serialises the record to JSON through JsonUtil.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.JsonUtil;

public class ForumViewsLog implements JsonTag {

    public int date;
    public int fid;
    public int typeid;
    public int times;
    public long duration_time;


    /**
     * Copies all five values exactly as given, with no range checks.
     */
    public ForumViewsLog(int date, int fid, int typeid, int times, long duration_time) {
        this.date = date;
        this.fid = fid;
        this.typeid = typeid;
        this.times = times;
        this.duration_time = duration_time;
    }

    public ForumViewsLog() {
    }

    public String toJsonStr() {
        return JsonUtil.toJson(this);
    }
}
