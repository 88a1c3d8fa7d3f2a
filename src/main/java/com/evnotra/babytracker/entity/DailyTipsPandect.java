/*
 * Read-only summary of daily-tip reading progress: readable and read day counts, today's sign and
 * finish flags, and two completion figures.
 */
package com.evnotra.babytracker.entity;

public class DailyTipsPandect implements JsonTag {


    private int read_days; //-可读日记数
    private int read_time; //-已阅读天数
    private int is_sign; //-今天是否完成阅读
    private int is_finish;
    /**
     * Both completion figures are kept as strings, so their text passes through unparsed.
     */
    private String completion_top; //-超出打卡完成比例
    private String completion_bottom; //-击败打卡用户百分比


    public int getRead_days() {
        return read_days;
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
