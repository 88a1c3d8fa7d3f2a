/*
 * Holds one player record around a tape: a top-level uid, username and avatar, the tape in
 * tape_info, a tape_user_info with fan count and avatar, a visit_user_info with a follow code, and
 * two lists of nuandou entries. Each nested bean is a plain getter and setter holder. The only
 * logic is isSelf, which compares the top-level uid with the tape's uid, and
 * VisitUserInfoBean.isFollow, which reads the is_follow code. Field names are kept in snake_case
 * and the accessors repeat them verbatim.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class PlayerInfo implements JsonTag
{

	/**
	 * Compared with tape_info's uid in isSelf.
	 */
	private int uid;
	private String username;
	private String avatar;
	private int play_give_ctn;
	private TapeInfoBean tape_info;
	private TapeUserInfoBean tape_user_info;
	/**
	 * A single int kept apart from nuandou_rank; nothing here derives it from the list.
	 */
	private int nuandou_total;
	private VisitUserInfoBean visit_user_info;
	/**
	 * Entries are NuandouRankBean, each with from_uid, from_username, nuandou_sum and avatar.
	 */
	private List<NuandouRankBean> nuandou_rank;
	/**
	 * Entries are DynamicBean, which carry a single nuandou amount rather than a sum.
	 */
	private List<DynamicBean> dynamic;

	public int getUid()
	{
		return uid;
	}

	public void setUid(int uid)
	{
		this.uid = uid;
	}

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getAvatar()
	{
		return avatar;
	}

	public void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}

	public int getPlay_give_ctn()
	{
		return play_give_ctn;
	}

	public void setPlay_give_ctn(int play_give_ctn)
	{
		this.play_give_ctn = play_give_ctn;
	}

	public TapeInfoBean getTape_info()
	{
		return tape_info;
	}

	public void setTape_info(TapeInfoBean tape_info)
	{
		this.tape_info = tape_info;
	}

	public TapeUserInfoBean getTape_user_info()
	{
		return tape_user_info;
	}

	public void setTape_user_info(TapeUserInfoBean tape_user_info)
	{
		this.tape_user_info = tape_user_info;
	}

	public VisitUserInfoBean getVisit_user_info()
	{
		return visit_user_info;
	}

	public void setVisit_user_info(VisitUserInfoBean visit_user_info)
	{
		this.visit_user_info = visit_user_info;
	}

	public int getNuandou_total()
	{
		return nuandou_total;
	}

	public void setNuandou_total(int nuandou_total)
	{
		this.nuandou_total = nuandou_total;
	}

	public List<DynamicBean> getDynamic()
	{
		return dynamic;
	}

	public void setDynamic(List<DynamicBean> dynamic)
	{
		this.dynamic = dynamic;
	}

	public List<NuandouRankBean> getNuandou_rank()
	{
		return nuandou_rank;
	}

	public void setNuandou_rank(List<NuandouRankBean> nuandou_rank)
	{
		this.nuandou_rank = nuandou_rank;
	}

	/**
	 * True only when the top-level uid equals the uid inside tape_info, so tape_info must be set
	 * before calling it.
	 */
	public boolean isSelf()
	{
		return uid == tape_info.getUid();
	}

	/**
	 * Describes the tape: ids, title, tape and music addresses, cover picture, duration, play
	 * count, story id and show_type.
	 */
	public static class TapeInfoBean
	{
		private int tape_id;
		private int uid;
		private String username;
		private String title;
		private String tape_url;
		private String cover_pic;
		private int duration;
		private int play_times;
		private int story_id;
		private String music_url;
		private int show_type;

		public int getTape_id()
		{
			return tape_id;
		}

		public void setTape_id(int tape_id)
		{
			this.tape_id = tape_id;
		}

		public int getUid()
		{
			return uid;
		}

		public void setUid(int uid)
		{
			this.uid = uid;
		}

		public String getUsername()
		{
			return username;
		}

		public void setUsername(String username)
		{
			this.username = username;
		}

		public String getTitle()
		{
			return title;
		}

		public void setTitle(String title)
		{
			this.title = title;
		}

		public String getTape_url()
		{
			return tape_url;
		}

		public void setTape_url(String tape_url)
		{
			this.tape_url = tape_url;
		}

		public String getCover_pic()
		{
			return cover_pic;
		}

		public void setCover_pic(String cover_pic)
		{
			this.cover_pic = cover_pic;
		}

		public int getDuration()
		{
			return duration;
		}

		public void setDuration(int duration)
		{
			this.duration = duration;
		}

		public int getPlay_times()
		{
			return play_times;
		}

		public void setPlay_times(int play_times)
		{
			this.play_times = play_times;
		}

		public int getStory_id()
		{
			return story_id;
		}

		public void setStory_id(int story_id)
		{
			this.story_id = story_id;
		}

		public String getMusic_url()
		{
			return music_url;
		}

		public void setMusic_url(String music_url)
		{
			this.music_url = music_url;
		}

		public int getShow_type()
		{
			return show_type;
		}

		public void setShow_type(int show_type)
		{
			this.show_type = show_type;
		}
	}

	/**
	 * Three plain values for tape_user_info: a user_field string, fans_count and avatar.
	 */
	public static class TapeUserInfoBean
	{
		private String user_field;
		private int fans_count;
		private String avatar;

		public String getUser_field()
		{
			return user_field;
		}

		public void setUser_field(String user_field)
		{
			this.user_field = user_field;
		}

		public int getFans_count()
		{
			return fans_count;
		}

		public void setFans_count(int fans_count)
		{
			this.fans_count = fans_count;
		}

		public String getAvatar()
		{
			return avatar;
		}

		public void setAvatar(String avatar)
		{
			this.avatar = avatar;
		}
	}

	/**
	 * Holds nuandou and is_follow; is_follow is an int code read through isFollow.
	 */
	public static class VisitUserInfoBean
	{
		private int nuandou;
		private int is_follow;

		public int getIs_follow()
		{
			return is_follow;
		}

		public void setIs_follow(int is_follow)
		{
			this.is_follow = is_follow;
		}

		public int getNuandou() {
			return nuandou;
		}

		public void setNuandou(int nuandou) {
			this.nuandou = nuandou;
		}
		
		/**
		 * Only the value 1 counts as following; 0, 2 or any other code returns false.
		 */
		public boolean isFollow()
		{
			return 1 == is_follow;
		}
	}

	/**
	 * One entry of nuandou_rank, built either empty or with all four fields.
	 */
	public static class NuandouRankBean
	{
		private int from_uid;
		private String from_username;
		private int nuandou_sum;
		private String avatar;

		public NuandouRankBean() {
		}

		/**
		 * Sets all four fields in declaration order: from_uid, from_username, nuandou_sum, avatar.
		 */
		public NuandouRankBean(int from_uid, String from_username, int nuandou_sum, String avatar) {
			this.from_uid = from_uid;
			this.from_username = from_username;
			this.nuandou_sum = nuandou_sum;
			this.avatar = avatar;
		}

		public int getFrom_uid()
		{
			return from_uid;
		}

		public void setFrom_uid(int from_uid)
		{
			this.from_uid = from_uid;
		}

		public String getFrom_username()
		{
			return from_username;
		}

		public void setFrom_username(String from_username)
		{
			this.from_username = from_username;
		}

		public int getNuandou_sum()
		{
			return nuandou_sum;
		}

		public void setNuandou_sum(int nuandou_sum)
		{
			this.nuandou_sum = nuandou_sum;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
	}

	/**
	 * One entry of dynamic; differs from NuandouRankBean in holding a single nuandou value and
	 * naming the avatar from_avatar.
	 */
	public static class DynamicBean
	{
		private int from_uid;
		private String from_username;
		private int nuandou;
		private String from_avatar;

		public DynamicBean() {
		}

		/**
		 * Argument order matches NuandouRankBean's constructor, with nuandou in place of
		 * nuandou_sum.
		 */
		public DynamicBean(int from_uid, String from_username, int nuandou, String from_avatar) {
			this.from_uid = from_uid;
			this.from_username = from_username;
			this.nuandou = nuandou;
			this.from_avatar = from_avatar;
		}

		public int getFrom_uid()
		{
			return from_uid;
		}

		public void setFrom_uid(int from_uid)
		{
			this.from_uid = from_uid;
		}

		public String getFrom_username()
		{
			return from_username;
		}

		public void setFrom_username(String from_username)
		{
			this.from_username = from_username;
		}

		public int getNuandou()
		{
			return nuandou;
		}

		public void setNuandou(int nuandou)
		{
			this.nuandou = nuandou;
		}

		public String getFrom_avatar()
		{
			return from_avatar;
		}

		public void setFrom_avatar(String from_avatar)
		{
			this.from_avatar = from_avatar;
		}
	}
}
