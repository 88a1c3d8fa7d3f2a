/*
 * Describes one splash advertisement with a time window in seconds. Two checks compare the current
 * time against that window.
 */
package com.evnotra.crazy.entity;

public class SplashAdvertise implements JsonTag {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WEB = 1;
    public static final int TYPE_POST = 2;

    private static final long serialVersionUID = 1L;

    /**
     * 广告ID
     */
    public String id;
    /**
     * 广告标题
     */
    public String title;
    /**
     * 广告URL
     */
    public String url;
    /**
     * 广告显示时间
     */
    public int stoptime;
    /**
     * 广告开始时间
     */
    public long starttime;
    /**
     * 广告结束时间
     */
    public long endtime;
    /**
     * <li>0：无</li>
     * <li>1：网页</li>
     * <li>2：发帖</li>
     */
    public int type;

    /**
     * 根据类型存放不同内容
     */
    public String data;

    public boolean isCurrentRightAdv() {
        // Current time in whole seconds, so starttime and endtime are compared as seconds.
        long currentTime = System.currentTimeMillis() / 1000l;
        // Both ends are inclusive: with starttime 100 and endtime 200, a time of 200 still counts,
        // but 201 does not.
        return currentTime >= starttime && currentTime <= endtime;
    }

    public boolean isExpired() {
        // Strictly after endtime: at 200 this is false, at 201 true. Before starttime both checks
        // are false.
        return System.currentTimeMillis() / 1000l > endtime;
    }

    @Override
    public String toString() {
        return "SplashAdvertise [id=" + id + ", title=" + title + ", url=" + url + ", stoptime=" + stoptime
                + ", starttime=" + starttime + ", endtime=" + endtime + ", type=" + type + ", data=" + data + "]";
    }

}
