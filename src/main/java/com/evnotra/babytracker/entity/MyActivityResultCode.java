/*
 * Integer request and result codes shared between activities, gathered in an interface so they can
 * be reached through implementation or static import. The values run from 100 to 126 and are
 * distinct except for 111.
 */
package com.evnotra.babytracker.entity;

/**
 * @describe Activity相关操作的常量
 */
public interface MyActivityResultCode {
	int DELETE = 100;
	int NOTI_ACTIVITY = 102;
	int CHAT_ACTIVITY = 101;
	int POST_ACTIVITY = 103;
	int QQ_ACTIVITY= 104;
	int QQ_LOGIN_SUCCESS = 105;
	int LOGIN_REPLY_ACTIVITY = 106;
	int SEND_CHECK_LOGIN = 107;
	int LOGIN_SUCCESS = 108;
	int LOGIN_REQUEST = 109;
	int REGISTER_REQUEST = 110;
	int IMG_DETAILS = 112;
	int POST_DETAILS = 113;
	int POST_REPLY = 114;
	int SUCCESS = 115;  // 回复成功
	int INIT_SETTING = 116;
	int SEARCH = 117;  //搜索
	int PRIVATE_MSG = 118; // 私信
	int LOGIN_MAIN_REQUEST = 119;
	int NOTI = 120;
	int FORGOT_PWD = 121;
	int SEND_POST = 122; // 发帖
	int LOGIN_OTHER = 123;	// 三方登录
	/**
	 * GROUP_DETAILS and REMIND_GROUP are both 111, so one switch cannot use both as case labels,
	 * and a received 111 cannot show which one was meant.
	 */
	int GROUP_DETAILS = 111; // 小组详情
	int REMIND_GROUP = 111; // 与 GROUP_DETAILS 取值相同
	int PINTU_REPLY = 124;
	int PINTU_SEND_POST = 125;
	int POST_EDIT = 126;
	
}
