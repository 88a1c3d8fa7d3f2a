/*
 * Holds one thread: its metadata, paging counters, post and recommended lists, an optional best
 * answer and activity, and keyword links. toString prints every field except recommend.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class PoPost implements JsonTag {
	public static final long serialVersionUID = 1L;
	/**
	 * 1 << 2 is 4, a single bit value.
	 */
	public static final int STATUS_QIANGLOU = 1 << 2;
	public int fid;
	public String fname;
	public int typeid;
	public int sortid;
	public int price;
	public String author;
	public int authorid;
	public int views;
	public int replies;
	public int special;
	public String subject;
	public int status;
	public int page;
	public int limit;
	public int count;
	public int favorite;
	public int displayorder;
	public boolean is_special;

	public List<PoPostData> data;
	public List<PoPostData> recommend;
	public PostBest best;
	public PostActivity activity;
	public int voted;
	public int stopfloor;
	/**
	 * These are boxed, so they can be null, unlike the int fields.
	 */
	public Long starttimefrom;
	public Long starttimeto;
	/** 悬赏楼层&状态 */
	public String rewardfloor;

	public List<KeyWord> keywords;

	/**
	 * True only when displayorder is exactly -2; other negative values do not count.
	 */
	public boolean isInCheckStatus() {
		return displayorder == -2;
	}

	@Override
	public String toString() {
		return "PoPost{" + "fid=" + fid + ", fname='" + fname + '\'' + ", typeid=" + typeid + ", sortid=" + sortid
				+ ", price=" + price + ", author='" + author + '\'' + ", authorid=" + authorid + ", views=" + views
				+ ", replies=" + replies + ", special=" + special + ", subject='" + subject + '\'' + ", status="
				+ status + ", page=" + page + ", limit=" + limit + ", count=" + count + ", favorite=" + favorite
				+ ", displayorder=" + displayorder + ", is_special=" + is_special + ", data=" + data + ", best=" + best
				+ ", activity=" + activity + ", voted=" + voted + ", stopfloor=" + stopfloor + ", starttimefrom="
				+ starttimefrom + ", starttimeto=" + starttimeto + ", rewardfloor='" + rewardfloor + '\''
				+ ", keywords=" + keywords + '}';
	}

	/**
	 * A static nested class, so it can be created without a PoPost. type takes TYPE_POST (0) or
	 * TYPE_URL (1).
	 */
	public static class KeyWord implements JsonTag {
		public static final int TYPE_POST = 0;
		public static final int TYPE_URL = 1;

		public String keyword;
		public String id;
		public int tid;
		public int type;
		public String url;
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing PoPost instance.
	 */
	public class PostBest implements JsonTag {
		private static final long serialVersionUID = 1L;
		public int pid;
		public int fid;
		public String subject;
		public List<PoPostData.PostMessage> message;
		public String author;
		public int authorid;
		@Deprecated
		public String dateline;
		public int useful;
		public int timestamp;

		@Override
		public String toString() {
			return "PostBest{" + "pid=" + pid + ", fid=" + fid + ", subject='" + subject + '\'' + ", message="
					+ message + ", author='" + author + '\'' + ", authorid=" + authorid + ", dateline='" + dateline
					+ '\'' + ", useful=" + useful + ", timestamp=" + timestamp + '}';
		}
	}
}
