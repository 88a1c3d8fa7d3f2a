/*
 * A single rating entry with public fields for the user name, score, date and app version. The
 * three-argument constructor leaves `app_versions` null.
 */
package com.evnotra.babytracker.entity;

/**
 * 评分信息
 *
 */
public class RatingInfo implements JsonTag {

    public String username;
    /** 评分 */
    public String store;

    /** 评价时间*/
    public String date;
    
    /** 软件版本*/
    public String app_versions;

    public RatingInfo() {
    }

    public RatingInfo(String username, String store, String date) {
        this.username = username;
        this.store = store;
        this.date = date;
    }
}
