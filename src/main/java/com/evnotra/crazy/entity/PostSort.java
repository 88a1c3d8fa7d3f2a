/*
 * Describes one field of a thread sort form: ids, identifier, type, title, description, unit,
 * flags, and a SortRule holding its PoSortChoice options. value holds the field's entry and starts
 * as an empty string, not null. toString prints every field.
 */
package com.evnotra.crazy.entity;

import java.util.List;

public class PostSort implements JsonTag {
	private static final long serialVersionUID = 1L;

	/**
	 * String values that type can be checked against; type itself is a free string, so other
	 * values are not rejected.
	 */
	public static final String SORT_TYPE_TEXT = "text";
	public static final String SORT_TYPE_RADIO = "radio";
	public static final String SORT_TYPE_CALENDAR = "calendar";

	public SortRule rules;
	public int sortid;
	public String identifier;
	public int optionid;
	public int search;
	public int unchangeable;
	public String type;// 排序类型
	public String title;// 显示标题
	public String description;// 排序描述
	public String unit;
	/**
	 * required and expiration are plain ints declared together, with no helper deciding which
	 * values mean true.
	 */
	public int required, expiration;
	
	/**
	 * Initialised to "" so string operations on value do not need a null check until something
	 * assigns null.
	 */
	public String value = "";

	/**
	 * Non-static inner class, so a SortRule belongs to an enclosing PostSort. choices stays null
	 * until set.
	 */
	public class SortRule implements JsonTag {
		private static final long serialVersionUID = 1L;
		public List<PoSortChoice> choices;

		@Override
		public String toString() {
			return "SortRule [choices=" + choices + "]";
		}
	}

	@Override
	public String toString() {
		return "PostSort [sortid=" + sortid + ", optionid=" + optionid
				+ ", title=" + title + ", type=" + type + ", unit=" + unit
				+ ", rules=" + rules + ", identifier=" + identifier
				+ ", description=" + description + ", required=" + required
				+ ", unchangeable=" + unchangeable + ", search=" + search
				+ ", expiration=" + expiration + ", value=" + value + "]";
	}
	
	
}
