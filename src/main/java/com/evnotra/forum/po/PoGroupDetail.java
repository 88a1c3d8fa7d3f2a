/*
 * Holds one thread row of a group's thread list: ids, author, subject, times, counters and flags.
 * Each is a private field behind a getter and setter pair. The class implements JsonTag and has no
 * logic, so every value comes back exactly as it was set.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

import org.json.JSONArray;

/**
 * 小组帖子列表的一项（thread_list.json 的 data）
 */
public class PoGroupDetail implements JsonTag {

	private static final long serialVersionUID = 1L;

	/**
	 * tid and fid are the same pair of int ids that PoHomeContent, PoRecent and PoSearch carry.
	 */
	private int tid;
	private int fid;
	private int typeid;
	private int sortid;
	private String author;
	private int authorid;
	private String subject;
	/**
	 * Both times are strings, not numbers. DateFormatter.formatDate turns a numeric seconds string
	 * into display text and returns anything else unchanged.
	 */
	private String dateline;
	private String lastpost;
	/**
	 * Counters stay 0 when they are never set.
	 */
	private int views;
	private int replies;
	private int special;
	private int digest;
	/**
	 * Unlike the String fname in PoHomeContent and PoRecent, this one is an org.json JSONArray, so
	 * callers read its entries rather than a plain name.
	 */
	private JSONArray fname;
	private int attachment;
	private int price;
	private int displayorder;
	private int status;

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

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public int getSortid() {
		return sortid;
	}

	public void setSortid(int sortid) {
		this.sortid = sortid;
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

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getLastpost() {
		return lastpost;
	}

	public void setLastpost(String lastpost) {
		this.lastpost = lastpost;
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

	public int getSpecial() {
		return special;
	}

	public void setSpecial(int special) {
		this.special = special;
	}

	public int getDigest() {
		return digest;
	}

	public void setDigest(int digest) {
		this.digest = digest;
	}

	public JSONArray getFname() {
		return fname;
	}

	public void setFname(JSONArray fname) {
		this.fname = fname;
	}

	public int getAttachment() {
		return attachment;
	}

	public void setAttachment(int attachment) {
		this.attachment = attachment;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getDisplayorder() {
		return displayorder;
	}

	public void setDisplayorder(int displayorder) {
		this.displayorder = displayorder;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
