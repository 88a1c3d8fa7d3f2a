/*
 * Holds int codes from 100 to 125 that screens pass as request and result codes when one screen
 * opens another and reads back what happened. Callers compare the codes they receive against these
 * fields. The class has no state and no methods, and each value is a separate literal rather than
 * one derived from another, so adding a code means choosing a literal and checking it against
 * every one already listed here.
 */
package com.evnotra.forum.po;

/**
 * 界面返回结果码
 */
public class MyActivityResultCode {

    /** 删除 */
    public static final int DELETE = 100;

    public static final int CHAT_ACTIVITY = 101;
    /** 首页消息请求码 */
    public static final int NOTI_ACTIVITY = 102;

    public static final int POST_ACTIVITY = 103;

    public static final int QQ_ACTIVITY = 104;

    public static final int QQ_LOGIN_SUCCESS = 105;

    public static final int LOGIN_REPLY_ACTIVITY = 106;

    public static final int SEND_CHECK_LOGIN = 107;

    public static final int LOGIN_SUCCESS = 108;

    public static final int LOGIN_REQUEST = 109;

    public static final int REGISTER_REQUEST = 110;

    public static final int REMIND_GROUP = 111;

    /** 群组详情 */
    public static final int GROUP_DETAILS = 111;

    /** image详情 */
    public static final int IMG_DETAILS = 112;

    /** 帖子详情 */
    public static final int POST_DETAILS = 113;

    /** 回复帖子 */
    public static final int POST_REPLY = 114;

    /** 成功 */
    public static final int SUCCESS = 115;

    /** 初始化设置 */
    public static final int INIT_SETTING = 116;

    /** 搜索 */
    public static final int SEARCH = 117;

    /** 私信 */
    public static final int PRIVATE_MSG = 118;

    /** 登陆*/
    public static final int LOGIN_MAIN_REQUEST = 119;

    /** 通知页面跳转*/
    public static final int NOTI = 120;

    /**忘记密码*/
    public static final int FORGOT_PWD = 121;

    /**发布帖子*/
    public static final int SEND_POST = 122;

    /**第三方登录  关联*/
    public static final int LOGIN_OTHER = 123;

    /** 拼图回复 **/
    public static final int PINTU_REPLY = 124;

    /**拼图发帖*/
    public static final int PINTU_SEND_POST = 125;

}
