/*
 * Holds the values that identify a live item: a type string, tid, pid, special, liveId and
 * activityId. Every field is private with a plain setter and getter, and none of them validates or
 * converts its value.
 */
package com.evnotra.crazy.entity;

import java.io.Serializable;

public class LiveJson implements Serializable {

    private String type;
    private int tid;
    private int pid;
    private int special;
    private int liveId;
    /**
     * activityId is a String while the other IDs are ints, so it can hold non-numeric values and
     * must be compared with equals rather than ==.
     */
    private String activityId;

    public void setType(String type) {
        this.type = type;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSpecial(int special) {
        this.special = special;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getType() {
        return type;
    }

    public int getTid() {
        return tid;
    }

    public int getPid() {
        return pid;
    }

    public int getSpecial() {
        return special;
    }

    public int getLiveId() {
        return liveId;
    }

    public String getActivityId() {
        return activityId;
    }
}
