/*
 * Fixed settings for a two-column waterfall list: the total and per-load picture counts, plus a
 * handler message code and its delay.
 */
package com.evnotra.forum.views.libs.dodowaterfall;

public class Constants {
    // 显示的列数
    public static final int COLUMN_COUNT = 2;
    // 最大显示图片数目
    public static final int PICTURE_TOTAL_COUNT = 10000;
    // 每次加载的图片数量
    public static final int PICTURE_COUNT_PER_LOAD = 30;
    // handler message what
    public static final int HANDLER_WHAT = 1;
    // handler延迟的毫秒数
    public static final int MESSAGE_DELAY = 200;
}
