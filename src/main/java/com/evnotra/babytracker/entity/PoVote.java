/*
 * Holds a poll: its settings, vote totals, whether the user voted, and lists of chosen options and
 * all options as nested classes. expiration and server_time are boxed Long, so they may be null,
 * and unboxing a null throws.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class PoVote implements JsonTag
{	
	private static final long	serialVersionUID	= 1L;
	/**单选*/
	public static final int VOTE_TYPE_SINGLE = 0;
	/**未过期*/
	public static final int VOTE_NO_EXPIRED = 0;
	/**已投票*/
	public static final int	 STATUS_VOTED = 0;
	public int tid;
	public int multiple;
	public int maxchoices;
	/**投票结束时间*/
	public Long expiration;
	public Long server_time;
	/**投票人数*/
	public int voters;
	/**是否已投票*/
	public int voted;
	public int authorid;
	/**已投用户详情*/
	public List<Pollvoter> pollvoter;
	/**选项*/
	public List<Polloptions> polloptions;
	
	public static class Pollvoter implements JsonTag
	{
		private static final long	serialVersionUID	= 1L;
		public int polloptionid;
		public String polloption;
		@Override
		public String toString()
		{
			return "Pollvoter [polloptionid=" + polloptionid + ", polloption=" + polloption + "]";
		}
	}
	public static class Polloptions implements JsonTag
	{
		private static final long	serialVersionUID	= 1L;
		public int polloptionid;
		public String polloption;
		public int votes;
		public String width;
		public String percent;
		/**
		 * The only field with an initializer; every option starts unchecked, and the flag is
		 * printed by toString.
		 */
		public boolean isCheck = false;
		@Override
		public String toString()
		{
			return "Polloptions [polloptionid=" + polloptionid + ", polloption=" + polloption + ", votes=" + votes
					+ ", width=" + width + ", percent=" + percent + ", isCheck=" + isCheck + "]";
		}
	}
	@Override
	public String toString()
	{
		return "PoVote [tid=" + tid + ", multiple=" + multiple + ", maxchoices=" + maxchoices + ", expiration="
				+ expiration + ", server_time=" + server_time + ", voters=" + voters + ", voted=" + voted
				+ ", authorid=" + authorid + ", pollvoter=" + pollvoter + ", polloptions=" + polloptions + "]";
	}
	
	
}
