/*
 * Read-only holder for one week's mother-and-baby change: content nodes, a cover image, a word
 * count, a read flag and a list of avatars. It has only getters, so the fields are filled from
 * outside and otherwise stay null or zero.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * @Description: 母婴变化列表
 *
 */
public class MotherAndBabyChangeInfo {
	private int need_time; //是否要显示时间 1 显示 0不显示 
	private List<MotherAndBabyChange> content; //节点内容
	private int week;  //周
	private String cover_pic; //母婴变化封面图片url
	private int words; //母婴变化字数
	private List<User> users_list; //头像
	private int isread; //是否已阅读 1已读 0未读
	private int id;
	
	public int getWords() {
		return words;
	}

	public int getNeed_time() {
		return need_time;
	}

	public int getIsread() {
		return isread;
	}

	public int getId() {
		return id;
	}

	public String getCover_pic() {
		return cover_pic;
	}

	public int getWeek() {
		return week;
	}

	public List<MotherAndBabyChange> getContent() {
		return content;
	}
	
	public List<User> getUsers_list() {
		return users_list;
	}

	/**
	 * User and MotherAndBabyChange are inner, non-static classes, so creating an instance of
	 * either needs an enclosing MotherAndBabyChangeInfo.
	 */
	public class User {
		private String uid;
		private String avatar;
		
		public String getUid() {
			return uid;
		}

		public String getAvatar() {
			return avatar;
		}
		
	}


	public class MotherAndBabyChange {
		private String node_title; //节点标题
		private String node_content; //节点内容
		
		
		public String getNode_title() {
			return node_title;
		}
		
		public String getNode_content() {
			return node_content;
		}
		
	}
	
}
