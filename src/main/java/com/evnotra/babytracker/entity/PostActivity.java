/*
 * Holds an activity post's ids, place, cost, limits and times in seconds, and decides expiry by
 * calendar day from expiration.
 */
package com.evnotra.babytracker.entity;

import com.evnotra.lib.utilandview.helper.DateUtils2;

import hirondelle.date4j.DateTime;

public class PostActivity implements JsonTag
{
	private static final long	serialVersionUID	= 1L;
	public int tid;
	public int uid;
	public int aid;
	/**详情网址*/
	public String attachurl;
	/**花费*/
	public int cost;
	/**开始时间(秒)*/
	public long starttimefrom;
	public long starttimeto;
	public String place;
	/**类别*/
	public String classname;
	/**0无限制，1男，2女*/
	public int gender;
	/**人数*/
	public int number;
	/**报名人数*/
	public int applynumber;
	/**结束时间(秒)*/
	public int expiration;
	/**活动送宝花*/
	public int credit;
	@Override
	public String toString()
	{
		return "PostActivity [tid=" + tid + ", uid=" + uid + ", aid=" + aid + ", attachurl=" + attachurl + ", cost="
				+ cost + ", starttimefrom=" + starttimefrom + ", starttimeto=" + starttimeto + ", place=" + place
				+ ", classname=" + classname + ", gender=" + gender + ", number=" + number + ", applynumber="
				+ applynumber + ", expiration=" + expiration + ", credit=" + credit + "]";
	}
	
	/**
	 * 该活动是否已过期
	 * @return 活动是否过期
	 */
	public boolean isActivityExpired() {
		// An expiration of 0 means no deadline. Otherwise the days from the expiration date to
		// today decide: expiring on the 10th and checked on the 11th gives 1, so expired, while
		// checking on the 10th gives 0 and is not.
		boolean ifDeadLine = false;
		if (expiration == 0) {
			return ifDeadLine;
		}
		DateTime today = DateUtils2.today();
		int daysSpan = DateUtils2.fromSeconds(expiration).numDaysFrom(today);
		if (daysSpan > 0) ifDeadLine = true;
		return ifDeadLine;
	}
}
