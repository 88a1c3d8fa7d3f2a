/*
 * Holds an activity attached to a post as public fields: ids, cost, a start-time window, place,
 * class name and participant limits. toString lists every field. starttimefrom and starttimeto are
 * boxed Long, so they stay null rather than 0 when never set, unlike the int fields.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 帖子活动的model
 *
 */
public class PostActivity implements JsonTag{

	private static final long serialVersionUID = 1L;

	public int tid,//帖子id
	uid,
	aid,
	cost;//费用
	
	public Long starttimefrom,//时间戳
	starttimeto;
	
	public String attachurl,
	place,//地点
	classname;
	
	public int gender,
	number,//聚会人数
	applynumber,
	expiration,
	credit;


	@Override
	public String toString() {
		return "PostActivity [tid=" + tid + ", uid=" + uid + ", aid=" + aid
				+ ", attachurl=" + attachurl + ", cost=" + cost
				+ ", starttimefrom=" + starttimefrom + ", starttimeto="
				+ starttimeto + ", place=" + place + ", classname=" + classname
				+ ", gender=" + gender + ", number=" + number
				+ ", applynumber=" + applynumber + ", expiration=" + expiration
				+ ", credit=" + credit + "]";
	}
}
