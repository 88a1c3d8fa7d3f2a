/*
 * Holds one of a user's threads behind getter and setter pairs. The group name arrives as a nested
 * Fname object rather than a string, so callers read it through getFname().getName(). Fname has
 * only a getter, and getFname returns null when the object was never set.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 用户的帖子（版块 fname 含名称）
 */
public class TopicInfo implements JsonTag {

	private static final long serialVersionUID = 1L;

	private int tid;
	private int fid;
	private Fname fname;
	private String subject;
	private String dateline;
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

	public Fname getFname() {
		return fname;
	}

	public void setFname(Fname fname) {
		this.fname = fname;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public static class Fname implements JsonTag {
		private static final long serialVersionUID = 1L;
		private String name;

		public String getName() {
			return name;
		}
	}
}
