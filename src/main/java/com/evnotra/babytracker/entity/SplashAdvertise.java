/*
 * Holds one splash-screen advertisement: its target, a start and end time in epoch seconds,
 * audience flags and display flags, with checks for whether it fits the current page and time.
 */
package com.evnotra.babytracker.entity;

/**
 * 启动图主题广告查询实体
 */
public class SplashAdvertise implements JsonTag {

    private static final long serialVersionUID = 1L;


    public static final int PREGNANCY_TYPE_All = 2;
    public static final int PREGNANCY_TYPE_PREGNANT = 1;
    public static final int PREGNANCY_TYPE_PREPARE = 0;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WEB = 1;
    public static final int TYPE_POST = 2;

    public String id;
    public String title;
    public String url;
    public int type;
    public String data;

    public int type_code;//是否强制广告  0：普通广告   1：强制广告

    private int parenting;
    private int prepare;
    private int pregnancy;

    public int stoptime;
    public long starttime;
    public long endtime;
    public int proportion;

    public boolean isProportion() {
        return proportion == 1;
    }

    public boolean isForceAD() {
        return type_code == 1;
    }

    /**
     * 初步判断当前页是否为该广告主题，并且当前时间在投放时间内
     *
     * @param fragment_choise 当前页序号，4 表示育儿页
     */
    public boolean isCurrentRightAdv(int fragment_choise) {
        boolean fragmentState = false;
        // A page index of 4 requires parenting == 1 and any other index requires pregnancy == 1;
        // prepare is not consulted.
        if ((parenting == 1 && fragment_choise == 4) || (pregnancy == 1 && fragment_choise != 4)) {
            fragmentState = true;
        }
        if (!fragmentState) {
            return false;
        }
        // Both bounds are inclusive, so starttime 100 and endtime 200 match at seconds 100 through
        // 200.
        long currentTime = System.currentTimeMillis() / 1000;
        return currentTime >= starttime && currentTime <= endtime;
    }

    /**
     * Strictly after endtime, so at endtime itself the ad is not yet expired.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() / 1000 > endtime;
    }

    @Override
    public String toString() {
        return "SplashAdvertise [id=" + id + ", title=" + title + ", url=" + url + ", stoptime=" + stoptime + ", starttime=" + starttime + ", endtime=" + endtime + ", type=" + type + ", data=" + data + "]";
    }
}
