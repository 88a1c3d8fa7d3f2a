/*
 * Holds one search hit: thread and group ids, author name and id, subject, content, time and two
 * counters. Each is a private field behind a getter and setter pair. The class implements JsonTag
 * and has no logic, so values come back exactly as they were set.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 搜索结果的一项
 */
public class PoSearch implements JsonTag {

	private static final long serialVersionUID = 1L;

	private int tid;
	private int fid;
	private String author;
	private int authorid;
	private String subject;
	private String content;
	/**
	 * dateline is a string. DateFormatter.formatDate shows a numeric seconds value as relative or
	 * calendar text and returns other strings unchanged.
	 */
	private String dateline;
	private int views;
	private int replies;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getAuthorid() {
		return authorid;
	}

	public void setAuthorid(int authorid) {
		this.authorid = authorid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}
}
