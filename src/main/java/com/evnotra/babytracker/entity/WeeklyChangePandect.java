/*
 * Summary of weekly reading progress: weeks and days read, finish and sign-in states kept as ints,
 * and top and bottom texts for the finished view. Only getters exist, so the values are never set
 * through this class's methods.
 */
package com.evnotra.babytracker.entity;

public class WeeklyChangePandect implements JsonTag {
    /**
     * 已阅读周数
     */
    private int read_weeks;
    /**
     * 已阅读天数
     */
    private int read_time;
    /**
     * 当前是否完成
     */
    private int is_finish;
    /**
     * 今天是否打卡
     */
    private int is_sign;
    /**
     * 完成文字顶部,左边
     */
    private String completion_top;
    /**
     * 底部完成文字
     */
    private String completion_bottom;

    public int getRead_weeks() {
        return read_weeks;
    }

    public int getRead_time() {
        return read_time;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public String getCompletion_top() {
        return completion_top;
    }

    public String getCompletion_bottom() {
        return completion_bottom;
    }
}
