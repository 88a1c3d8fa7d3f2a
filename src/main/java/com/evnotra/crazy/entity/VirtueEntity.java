/*
 * Groups virtue data: the top contributor, an overall count with fee total, and a per-contribution
 * list.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

public class VirtueEntity implements JsonTag {

	public static final long serialVersionUID = 1L;

	public static class VirtueHighest {
		public String nickname;
		public int total_fee;
	}

	public static class Virtue {
		public int count;
		public int total_fee;
	}

	public static class Item {
		public long dateline;
		public String nickname;
		public int total_fee;
	}

	public VirtueHighest first; //贡献最大的人
	public Virtue virtue; //美德
	public List<Item> list; //美德贡献列表

	/**
	 * Returns a new empty list when list is null, so callers can iterate without a check.
	 */
	public List<Item> optList() {
		return (list == null) ? new ArrayList<Item>() : list;
	}

}
