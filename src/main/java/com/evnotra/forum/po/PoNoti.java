/*
 * Mirrors the reminder-list answer with public error, count and data fields. Each PoNotiItem
 * describes one reminder and carries its text as a list of NotiMsg segments. Items have getters
 * but no setters.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒列表（home_noti.json）：每一项为一条提醒，type 为 friendrequest、post、system、other 等，
 * 内容由若干段 NotiMsg（type text 为正文，post 为引用的帖子）组成
 */
public class PoNoti implements JsonTag {

	private static final long serialVersionUID = 1L;

	public int error_code;
	public String error_message;
	public int count;
	public ArrayList<PoNotiItem> data;

	public static class NotiMsg implements JsonTag {
		private static final long serialVersionUID = 1L;
		public String type;
		public String content;
	}

	/**
	 * One reminder: tid and pid are int ids of a thread and a post, isnew is an int flag, and
	 * pingtuID is kept as a String. message stays null unless it is filled.
	 */
	public static class PoNotiItem implements JsonTag {
		private static final long serialVersionUID = 1L;
		private int id;
		private String type;
		private int uid;
		private String author;
		private String dateline;
		private int isnew;
		private int tid;
		private int pid;
		private String pingtuID;
		private List<NotiMsg> message;

		public int getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public int getUid() {
			return uid;
		}

		public String getAuthor() {
			return author;
		}

		public String getDateline() {
			return dateline;
		}

		public int getIsnew() {
			return isnew;
		}

		public int getTid() {
			return tid;
		}

		public int getPid() {
			return pid;
		}

		public String getPingtuID() {
			return pingtuID;
		}

		public List<NotiMsg> getMessage() {
			return message;
		}
	}
}
