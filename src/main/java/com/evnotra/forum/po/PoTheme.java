/*
 * Mirrors the category-list answer with error fields and a data list. PoThemeItem has only a
 * two-argument constructor, so entries can be created in code as well as read from an answer.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

import java.util.ArrayList;

/**
 * 小组的主题分类（forum/threadtype/list.json）
 */
public class PoTheme implements JsonTag {

	private static final long serialVersionUID = 1L;

	public int error_code;
	public String error_message;
	public ArrayList<PoThemeItem> data;

	/** 一个分类：typeid 与名称（0 为“全部”） */
	public static class PoThemeItem implements JsonTag {
		private static final long serialVersionUID = 1L;
		public int typeid;
		public String name;

		public PoThemeItem(int typeid, String name) {
			this.typeid = typeid;
			this.name = name;
		}
	}
}
