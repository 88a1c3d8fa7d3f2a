/*
 * Holds one detail answer as private fields with getter and setter pairs. fromJson builds an
 * instance straight from a parsed data object. content and reply stay as raw org.json arrays, so
 * callers read their entries themselves.
 */
package com.evnotra.forum.po;

import org.json.JSONObject;
import com.evnotra.crazy.entity.JsonTag;

import org.json.JSONArray;

/**
 * 拼图（图片瀑布流）的详情
 */
public class PowfDetail implements JsonTag {

	private static final long serialVersionUID = 1L;

	private int tid;
	private String author;
	private int authorid;
	private JSONArray content;
	private String describe;
	private String dateline;
	private int laudnum;
	private JSONArray reply;

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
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

	public JSONArray getContent() {
		return content;
	}

	public void setContent(JSONArray content) {
		this.content = content;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getDateline() {
		return dateline;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public int getLaudnum() {
		return laudnum;
	}

	public void setLaudnum(int laudnum) {
		this.laudnum = laudnum;
	}

	public JSONArray getReply() {
		return reply;
	}

	public void setReply(JSONArray reply) {
		this.reply = reply;
	}

	/** The detail of the answer's "data" object (content and reply are arrays). */
	public static PowfDetail fromJson(JSONObject data) {
		// data must be non-null. Each opt call tolerates a missing key: optInt gives 0, optString
		// gives an empty string and optJSONArray gives null. For example, data without a reply key
		// yields a detail whose getReply returns null.
		PowfDetail detail = new PowfDetail();
		detail.tid = data.optInt("tid");
		detail.author = data.optString("author");
		detail.authorid = data.optInt("authorid");
		detail.content = data.optJSONArray("content");
		detail.describe = data.optString("describe");
		detail.dateline = data.optString("dateline");
		detail.laudnum = data.optInt("laudnum");
		detail.reply = data.optJSONArray("reply");
		return detail;
	}
}
