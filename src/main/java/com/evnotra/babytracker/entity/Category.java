/*
 * Album data with an id, a title, a story count and a now flag; isNow is true only for the value
 * 1, and setNow lets callers change the flag.
 */
package com.evnotra.babytracker.entity;

/**
 * A story album (a category of voice stories): id, title, number of stories; now = the playing one.
 */
public class Category {
    private int category_id;
    private int count;
    private String title;
    private int now;

    public int getCategory_id() {
        return category_id;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public void setNow(int now) {
        this.now = now;
    }

    public boolean isNow() {

    return now == 1;

    }
}
