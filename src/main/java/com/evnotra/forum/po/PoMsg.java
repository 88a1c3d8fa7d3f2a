/*
 * Mirrors the message-list answer: error code and message, a total count, and the conversation
 * list in data, which stays null until filled. The nested item keeps one conversation's summary
 * fields as public values.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

import java.util.ArrayList;

/**
 * 私信列表（pm/list.json）：每一项为与一位用户的对话
 */
public class PoMsg implements JsonTag {

	private static final long serialVersionUID = 1L;

	public int error_code;
	public String error_message;
	public int count;
	public ArrayList<PoMsgItem> data;

	/** 与 touid 的对话：最后一条的摘要与时间，isnew 为 1 时有未读 */
	public static class PoMsgItem implements JsonTag {
		private static final long serialVersionUID = 1L;
		public int touid;
		public String tousername;
		public int isnew;
		public String lastdateline;
		public String lastsummary;
	}
}
