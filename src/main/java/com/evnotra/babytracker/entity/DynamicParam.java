/*
 * Holds the query values for a post-list request, each preset to a default so a caller only
 * overrides what differs, through the two-argument constructor or the setters; implementing
 * JsonTag makes it Serializable.
 */
package com.evnotra.babytracker.entity;

/**
 * 动态请求参数
 */

public class DynamicParam implements JsonTag{
    private int fid = 1;
    /**
     * 订阅板块
     */
    private String fids = "";
    private String order = "3";
    private int page = 1;
    /**
     * Kept as a string, although page is an int.
     */
    private String limit = "20";
    private String bbs_tabid = "0";


    public DynamicParam() { }

    /**
     * Overrides only fid and page; order stays "3", limit "20", fids empty and bbs_tabid "0".
     */
    public DynamicParam(int fid, int page) {
        this.fid = fid;
        this.page = page;
    }

    public String getBbs_tabid() {
        return bbs_tabid;
    }

    public void setBbs_tabid(String bbs_tabid) {
        this.bbs_tabid = bbs_tabid;
    }

    /**
     * Has no initializer, so it is 0 until setUser_status is called.
     */
    private int user_status;

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getFids() {
        return fids;
    }

    public void setFids(String fids) {
        this.fids = fids;
    }
}
