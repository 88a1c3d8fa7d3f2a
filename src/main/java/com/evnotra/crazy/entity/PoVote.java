/*
 * Models a poll on a thread: single or multiple choice, maximum choices, expiry, voter count, the
 * current user's voted state, the author id, and lists of voters and options. The three constants
 * name the zero value of multiple, expiration and voted respectively. No boolean helpers exist, so
 * readers compare the raw fields themselves. Pollvoter and Polloptions are non-static inner
 * classes, so each instance belongs to an enclosing PoVote.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class PoVote extends BaseFiled<PoVote>{
	private static final long serialVersionUID = 1L;
	
	public static final int VOTE_TYPE_SINGLE = 0;//单选
	public static final int VOTE_NO_EXPIRED = 0;//未过期
	public static final int STATUS_NOT_VOTED = 0;//未投票
	public int tid;//"tid": "214953",
	public int multiple;//"multiple": 0,--单选(0)， 多选(1)
	public int maxchoices;//"maxchoices": 3,
	/**
	 * Boxed Long, so it can be null. Unboxing null, for example in a comparison with
	 * VOTE_NO_EXPIRED, throws NullPointerException, so check for null first.
	 */
	public Long expiration;//"expiration": 0, －－是否过期(时间戳)
	/**
	 * Boxed like expiration and carries the same null caveat.
	 */
	public Long server_time;//当前服务器时间
	public int voters;//"voters": 5,//表示已投票人数
	public int voted;//"voted": 1,--未投票(0)，已投票(1) ,已有标题列表
	public int authorid;
	
	public List<Pollvoter> pollvoter;// 投票人数的列表
	
	public List<Polloptions> polloptions;// 投票标题列表

	public class Pollvoter implements JsonTag{
		private static final long serialVersionUID = 1L;
		public int polloptionid;//票选项index 表示第几个票选项
		public String polloption;

		@Override
		public String toString() {
			return "Pollvoter [polloptionid=" + polloptionid + ", polloption="
					+ polloption + "]";
		}
	}
	
	public class Polloptions implements JsonTag{
		private static final long serialVersionUID = 1L;
		public int polloptionid;//, "polloptionid": "1682",
		public String polloption;//"polloption": "哦啦啦",
		public int votes;//"votes": 0, //当前票选项的投票数
		/**
		 * width and percent are strings, so any arithmetic on them needs parsing first.
		 */
		public String width;//百分比
		public String percent;//百分比的值
		/**
		 * Starts false for every option and is included in toString.
		 */
		public boolean isCheck = false;
		
		@Override
		public String toString() {
			return "Polloptions [polloptionid=" + polloptionid + ", polloption="
					+ polloption + ", votes=" + votes + ", width=" + width
					+ ", percent=" + percent + ", isCheck=" + isCheck + "]";
		}
	}

	/**
	 * Nested lists print through each element's toString, so one call shows every option and
	 * voter.
	 */
	@Override
	public String toString() {
		return "PoVote [tid=" + tid + ", multiple=" + multiple + ", maxchoices="
				+ maxchoices + ", expiration=" + expiration + ", server_time="
				+ server_time + ", voters=" + voters + ", voted=" + voted
				+ ", authorid=" + authorid + ", pollvoter=" + pollvoter
				+ ", polloptions=" + polloptions + "]";
	}
	
	
}
