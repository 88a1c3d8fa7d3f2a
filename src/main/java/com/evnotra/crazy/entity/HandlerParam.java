/*
 * Message codes passed to handlers for list loading, upload and refresh events. Values 0 to 2 and
 * 4 to 16 are fixed. The later ones are offsets from LOAD_REFRESH, giving 17, 18, 19, 20 and 24,
 * so every code stays distinct.
 */
package com.evnotra.crazy.entity;

public class HandlerParam {
    /**
     * 下拉刷新
     */
    public static final int REFRESH = 0;
    /**
     * 上拉加载更多
     */
    public static final int LOAD_MORE  = 1;
    /**
     * 失败
     */
    public static final int FAILURE = 2;
    /**
     * 错误
     */
    public static final int ERROR = 4;
    /**
     * 无更新
     */
    public static final int NO_UPDATE = 5;
    /**
     * 加载更多(添加底部footer)
     */
    public static final int ADD_VIEW = 6;
    /**
     * 无连接
     */
    public static final int NO_CONNECT = 7;
    /**
     * 加载一级回复
     */
    public static final int THEME_LIST = 8;
    /**
     * 隐藏UI
     */
    public static final int HIDE_UI = 9;
    /**
     * 切换模式
     */
    public static final int CHANGE = 10;

    /**
     * 数据删除
     */
    public static final int DELETE = 11;


    /**
     * 上传图片
     */
    public static final int UPLOAD_PIC = 12;

    /**
     * 上传成功
     */
    public static final int SEND_SUCCESS = 13;
    /**
     * 上传失败
     */
    public static final int SEND_ERROR = 14;

    /**
     * 上传图片失败
     */
    public static final int UPLOAD_PIC_ERROR = 15;


    /**
     * 首次加载刷新
     */
    public static final int LOAD_REFRESH = 16;

    /**
     * 加载更多刷新
     */
    public static final int LOAD_MORE_REFRESH = LOAD_REFRESH + 1;


    /**
     * 通知刷新
     */
    public static final int NOTI_REFRESH = LOAD_REFRESH + 2;

    /**
     * Equals 19, the third step after LOAD_REFRESH, between NOTI_REFRESH (18) and MSG_STAT (20).
     */
    public static final int LOAD_MORE_NOTI_REFRESH = LOAD_REFRESH + 3;

    /**
     * 消息统计
     */
    public static final int MSG_STAT = LOAD_REFRESH + 4;

    /**
     * Equals 24, which leaves 21 to 23 unassigned. Changing LOAD_REFRESH moves this code and the
     * other offset codes together.
     */
    public static final int LOAD_MORE_NO_DATA = LOAD_REFRESH + 8;

}
