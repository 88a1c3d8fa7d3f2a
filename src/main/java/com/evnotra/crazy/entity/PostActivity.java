/*
 * Describes an activity attached to a thread: cost, start and end times, place, category name,
 * gender limit, capacity, signup count, credit and an expiration timestamp. isActivityExpired is
 * the only logic; it compares expiration with today through DateUtil.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.DateUtil;

import hirondelle.date4j.DateTime;

public class PostActivity implements JsonTag {

	private static final long serialVersionUID = 1L;

	public int tid;//"tid": "279465",
	public int uid;//"uid": "708975",
	public int aid;//"aid": "",
	public String attachurl;// AID附件的预览图
	public int cost; // 费用
	public long starttimefrom; // 开始时间
	public long starttimeto; // 结束时间
	public String place;// 活动地点
	public String classname;// 主题分类名字
	public int gender; // 性别限制 0：没有性别限制，1：男，2：女
	public int number; // 人数
	public int applynumber;//已经报名人数
	public int expiration;
	public int credit;

	@Override
	public String toString() {
		return "PostActivity [tid=" + tid + ", uid=" + uid + ", aid=" + aid
				+ ", attachurl=" + attachurl + ", cost=" + cost
				+ ", starttimefrom=" + starttimefrom + ", starttimeto="
				+ starttimeto + ", place=" + place + ", classname=" + classname
				+ ", gender=" + gender + ", number=" + number
				+ ", applynumber=" + applynumber + ", expiration="
				+ expiration + ", credit=" + credit + "]";
	}

	/**
	 * An expiration of 0 means no expiry and gives false. Otherwise the timestamp becomes a
	 * DateTime, and numDaysFrom(today) counts days from it to today. Only a positive count marks
	 * it expired. Example: expiry on the 10th and today the 11th gives 1, so it is expired; on the
	 * 10th itself the count is 0, so the expiry day still counts as active.
	 */
	public boolean isActivityExpired() {
		boolean ret = false;
		if (expiration != 0) {
			DateTime today = DateUtil.getToday();
			if (DateUtil.toDateTime(expiration).numDaysFrom(today) > 0) {
				ret = true;
			}
		}
		return ret;
	}
	
}
