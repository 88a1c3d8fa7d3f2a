/*
 * Holds the forum id, thread id, page and page size of a recommendation query, all fixed by the
 * constructor.
 */
package com.evnotra.babytracker.entity.request;

/**
 * The query of the posts a reader may like.
 */
public class GuessYouLike {
    private int fid;
    private int tid;
    private int page;
    private int limit;

    public int getFid() {
        return fid;
    }

    public int getTid() {
        return tid;
    }

    public int getPage() {
        return page;
    }

    public int getLimit() {
        return limit;
    }

    /**
     * Values are stored as given; a zero or negative page or limit is not rejected here.
     */
    public GuessYouLike(int fid, int tid, int page, int limit) {

    this.fid = fid;

    this.tid = tid;

    this.page = page;

    this.limit = limit;

    }
}
