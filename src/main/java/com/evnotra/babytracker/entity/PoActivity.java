/*
 * Extends PostActivity with an is_apply flag, 1 or 0 per its constants, and ActivityField entries.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class PoActivity extends PostActivity
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 未报名
	 */
	public static final int NOT_APPLY = 0;
	/**
	 * 已报名
	 */
	public static final int HAS_APPLIED = 1;
	
	/**
	 * 1已报名 0未报名
	 */
	public int is_apply;
	public List<ActivityField> fieldids;
}
