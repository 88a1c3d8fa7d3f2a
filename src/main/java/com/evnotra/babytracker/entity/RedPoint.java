/*
 * Holds three unread-marker counts (posts, system, useful). `hasPoint` reports whether any marker
 * should show. Each count has a plain getter and setter.
 */
package com.evnotra.babytracker.entity;

/**
 * 红点
 *
 */
public class RedPoint implements JsonTag {

    private int post_point;
    private int system_point;
    private int useful_point;

    public int getPost_point() {
        return post_point;
    }

    public void setPost_point(int post_point) {
        this.post_point = post_point;
    }

    public int getUseful_point() {
        return useful_point;
    }

    public void setUseful_point(int useful_point) {
        this.useful_point = useful_point;
    }

    public int getSystem_point() {
        return system_point;
    }

    public void setSystem_point(int system_point) {
        this.system_point = system_point;
    }

    public boolean hasPoint() {
        // The test is on the sum of the three counts. For example, 0, 0 and 2 give true, and all
        // zeros give false. Negative values could cancel each other, so 1 and -1 with 0 give
        // false.
        return (post_point + useful_point + system_point) > 0;
    }
}
