/*
 * Holds one home-page thread as ids, group name and subject behind getter and setter pairs. Here
 * fname is a plain String, unlike the JSONArray in PoGroupDetail.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 首页内容的一项（帖子）
 */
public class PoHomeContent implements JsonTag {

	private static final long serialVersionUID = 1L;

	private int tid;
	private int fid;
	private String fname;
	private String subject;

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

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
