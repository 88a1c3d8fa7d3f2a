/*
 * Holds one thread type: its typeid, display name and board id fid.
 */
package com.evnotra.crazy.entity;

public class PoPostType implements JsonTag {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -1 rather than 0 when no value is assigned.
	 */
	public int typeid = -1;
	public String name;
	public int fid;
}
