/*
 * Models a push payload that the receivers in this package build from JSON; its transfer code is
 * compared against the constants below, as shouldGoToReplyList does for the reply-list target.
 */
package com.evnotra.babytracker.push;

import com.evnotra.babytracker.entity.JsonTag;

public class CrazyPushMessage implements JsonTag{
	private static final long serialVersionUID = 1L;
	/* 推送信息 */
	public String title; // 消息标题
	public String message; // 最终显示的消息体
	public int type; // 消息类型
	public int tid; // 帖子ID
	public int fid; // 版块id
	public int uid;
	public int pid;
	public String url; // 跳转的url
	public int transfer; // 跳转页面的标号 1-系统消息,2-回复列表

	/**
	 * 收到 推送通知后，当前应该跳转到帖子回复页
	 */
	public boolean shouldGoToReplyList() {
		// True only when transfer equals 2; a payload without a transfer value leaves it at 0 and
		// returns false.
		return (transfer == TRANSFER_REPLY_LIST);
	}

	// transfer 定义
	public static final int TRANSFER_SYSTEM_MSG = 1; // 系统信息
	/**
	 * TRANSFER_PRAISE shares the value 1 with TRANSFER_SYSTEM_MSG, so the two cannot be told apart
	 * by value alone.
	 */
	public static final int TRANSFER_PRAISE = 1; // 赞
	public static final int TRANSFER_REPLY_LIST = 2; // 回复列表
	public static final int TRANSFER_COUPON= 4; // 优惠券
	public static final int TRANSFER_MY_DOCTOR= 5; // 我的医生
	public static final int TRANSFER_REWARD_ASSISTANT = 6;// 悬赏助手
	public static final int TRANSFER_USER_INFO= 7; // 用户信息
	public static final int TYPE_BIND = 6;
	public static final int TYPE_DAY = 8;
	public static final int TYPE_THREAD = 2;
	public static final int TYPE_TOUCHUANG = 7;
	public static final int TYPE_MESSAGE = 3;
	public static final int TYPE_URL = 4;
	public static final int TYPE_FEEDBACK = 5;
	public static final int TYPE_DT = 9;

	public static final int TYPE_NOTIFY = 1;

	@Override
	public String toString() {
		// Omits fid, uid and pid, so logged output does not show them.
		return "CrazyPushMessage{" +
				"title='" + title + '\'' +
				", message='" + message + '\'' +
				", type=" + type +
				", tid=" + tid +
				", url='" + url + '\'' +
				", transfer=" + transfer +
				'}';
	}
}
