/*
 * Collects a report through setters only: forum, thread and post ids and the reason text; ids left
 * unset stay 0.
 */
package com.evnotra.babytracker.entity.request;

/**
 * A report of a post or reply.
 */
public class Report {
    private int fid;
    private int tid;
    private int pid;
    private String message;

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
