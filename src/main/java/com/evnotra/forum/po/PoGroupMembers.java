/*
 * Holds a member count and a page number for one page of a group's members, with getter and setter
 * pairs and no logic.
 */
package com.evnotra.forum.po;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 小组成员的一页：总数与页码
 */
public class PoGroupMembers implements JsonTag {

	private static final long serialVersionUID = 1L;

	private int count;
	private int page;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
