/*
 * Integer codes from 100 to 126 that activities can pass as request and result codes. Being plain
 * int constants, they can be used directly as switch case labels.
 */
package com.evnotra.crazy.entity;

public class MyActivityResultCode {
	
	/**
	 * Values start at 100, above the small numbers Activity itself uses for results (0 and -1).
	 */
	public static final int DELETE = 100;// 删除
	public static final int CHAT_ACTIVITY = 101;// 聊天
	public static final int NOTI_ACTIVITY = 102;// 消息
	public static final int POST_ACTIVITY = 103;// 帖子
	public static final int QQ_ACTIVITY = 104;// qq登陆
	public static final int QQ_LOGIN_SUCCESS = 105;// qq登陆成功
	public static final int LOGIN_REPLY_ACTIVITY = 106;// 回复登陆
	public static final int SEND_CHECK_LOGIN = 107;// 发送检查登录
	public static final int LOGIN_SUCCESS = 108;// 登录成功
	public static final int LOGIN_REQUEST = 109;// 登录请求
	public static final int REGISTER_REQUEST = 110;// 注册请求
	public static final int REMIND_GROUP = 111;// 提醒的分组
	public static final int GROUP_DETAILS = 111;
	public static final int IMG_DETAILS = 112;
	public static final int POST_DETAILS = 113;// 帖子详情
	public static final int POST_REPLY = 114;
	public static final int SUCCESS = 115;
	public static final int INIT_SETTING = 116;// 设置初始化
	public static final int SEARCH = 117;
	public static final int PRIVATE_MSG = 118;
	public static final int LOGIN_MAIN_REQUEST = 119;
	public static final int NOTI = 120;
	public static final int FORGOT_PWD = 121;
	public static final int SEND_POST = 122;
	public static final int LOGIN_OTHER = 123; // 第三方登录
	public static final int PINTU_REPLY = 124;
	public static final int PINTU_SEND_POST = 125;
	public static final int POST_EDIT = 126;
}
