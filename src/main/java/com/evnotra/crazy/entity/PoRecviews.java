/*
 * Holds one hot-thread record: thread and board ids, board name, subject, a count and a Unix
 * timestamp, all private behind plain getters and setters. getFormatedDate is the only derived
 * value.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.DateUtil;

public class PoRecviews implements JsonTag {

	private int tid;
	private int fid;
	private int dev;// 热帖数量
	private int datetime;// Unix时间戳，用于数据筛选
	private String fname;
	private String subject;

	public void setTid(int tid) {
		this.tid = tid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public void setDev(int dev) {
		this.dev = dev;
	}

	public void setDatetime(int datetime) {
		this.datetime = datetime;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getTid() {
		return tid;
	}

	public int getFid() {
		return fid;
	}

	public int getDev() {
		return dev;
	}

	public int getDatetime() {
		return datetime;
	}

	public String getFname() {
		return fname;
	}

	public String getSubject() {
		return subject;
	}

	/**
	 * Converts the seconds value to a DateTime and formats it through DateUtil. A datetime of 0 or
	 * below yields an empty string, so unset records show no date.
	 */
	public String getFormatedDate() {
		return datetime > 0 ? DateUtil.formatDate(DateUtil.toDateTime(datetime)) : "";
	}

}
