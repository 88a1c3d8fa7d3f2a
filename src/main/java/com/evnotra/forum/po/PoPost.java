/*
 * Mirrors one page of a thread's answer. Public fields for the thread's own settings sit beside
 * the page of floors in data, and the nested PostBest reuses PoPostData.PostMessage for its body.
 * Some getters expose fields that are also public, so either way reads the same value.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

import java.util.List;

/**
 * 帖子（post_list.json）：标题、楼数 count、这一页的楼 data；special 为帖子类型（1 投票，3 悬赏，4 活动），
 * status 的位 4 为抢楼帖；悬赏帖的 price 与最佳答案 best；活动帖的 activity
 */
public class PoPost implements JsonTag {

	private static final long serialVersionUID = 1L;

	public int error_code;
	public String error_message;
	public int count;
	public List<PoPostData> data;

	public int fid;
	public String subject;
	public int views;
	public int replies;
	public int special;
	/**
	 * is_special is a boolean kept apart from the int special, and nothing here ties the two
	 * together.
	 */
	public boolean is_special;
	public int status;
	public int price;
	/** 1 为已投票 */
	public int voted;
	/** 抢楼帖的中奖楼层（如 "10,20"） */
	public String rewardfloor;
	public int stopfloor;
	/**
	 * These are longs, unlike the string datelines used elsewhere.
	 */
	public long starttimefrom;
	public long starttimeto;
	public PoActivity activity;
	public PostBest best;

	/** 悬赏帖的最佳答案 */
	public static class PostBest implements JsonTag {
		private static final long serialVersionUID = 1L;
		public int fid;
		public int pid;
		public String subject;
		public List<PoPostData.PostMessage> message;
		public String author;
		public int authorid;
		public String dateline;
		public int useful;
	}

	public PostBest getBest() {
		return best;
	}

	public int getFid() {
		return fid;
	}

	public int getPrice() {
		return price;
	}

	public int getReplies() {
		return replies;
	}

	public int getViews() {
		return views;
	}

	public boolean isIs_special() {
		return is_special;
	}
}
