/*
 * Holds one floor of a thread with public fields and a few getters. Its body is a list of
 * PostMessage segments, the same nested type that PoPost.PostBest uses for a best answer.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

import java.util.List;

/**
 * 帖子的一楼（post_list.json 的 data 的一项）：作者、时间、楼层、有用数，正文为若干段 PostMessage
 */
public class PoPostData implements JsonTag {

	private static final long serialVersionUID = 1L;

	public int fid;
	public int pid;
	public String subject;
	public List<PostMessage> message;
	public String author;
	public int authorid;
	public String dateline;
	/** 有用（赞）数；my_useful 为 1 时自己赞过 */
	public int useful;
	public int my_useful;
	public int floor;
	/** 抢楼帖中奖的楼层标记 */
	public int rewardfloor;

	/** 正文的一段：type 为 text、img（content 为图片地址）、quote 或 url */
	public static class PostMessage implements JsonTag {
		private static final long serialVersionUID = 1L;
		public String type;
		public String content;
		/**
		 * url is a separate field beside content, so one segment can carry both.
		 */
		public String url;
	}

	public int getAuthorid() {
		return authorid;
	}

	public String getAuthor() {
		return author;
	}

	public String getDateline() {
		return dateline;
	}

	public int getPid() {
		return pid;
	}

	public List<PostMessage> getMessage() {
		return message;
	}

	public int getUseful() {
		return useful;
	}

	public int getFloor() {
		return floor;
	}
}
