/*
 * Holds one page of recommended threads: page, limit and total count, plus a list of static Item
 * entries. Each Item has author, thread id, picture, subject, view and reply counts, and two int
 * time fields.
 */
package com.evnotra.crazy.entity;

import java.util.ArrayList;
import java.util.List;

public class PostGuessYouLike implements JsonTag {
	public static final long serialVersionUID = 1L;

	public int page;

	public int limit;

	public int count;

	public List<Item> list;

	/**
	 * Returns a new empty ArrayList when list is null, so callers can iterate without a null
	 * check. Anything added to that substitute is not stored back into list.
	 */
	public List<Item> optList(){
		return list == null ? new ArrayList<Item>() : list;
	}

	public static class Item {

		public String author;

		public int tid;

		public int authorid;

		public String pic;

		public String subject;

		public int views;

		public int replies;

		public int dateline;

		public int timestamp;

		@Override
		public String toString() {
			return "Item{" +
					"author='" + author + '\'' +
					", tid=" + tid +
					", authorid=" + authorid +
					", pic='" + pic + '\'' +
					", subject='" + subject + '\'' +
					", views=" + views +
					", replies=" + replies +
					", dateline=" + dateline +
					", timestamp=" + timestamp +
					'}';
		}
	}

}
