/*
 * Collects a timeline query through setters: user id, page and page size, each 0 until set and
 * never checked.
 */
package com.evnotra.babytracker.entity.request;

/**
 * The query of a user's timeline.
 */
public class RequestMine {
    private int uid;
    private int page;
    private int limit;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
