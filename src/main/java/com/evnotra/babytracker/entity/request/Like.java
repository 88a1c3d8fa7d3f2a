/*
 * Carries four integer values set once in the constructor; with no getters or setters, nothing in
 * this class changes them afterward.
 */
package com.evnotra.babytracker.entity.request;

import com.evnotra.babytracker.entity.JsonTag;

public class Like implements JsonTag {
	private int tid, pid, first, special;

	public Like(int tid, int pid, int first, int special) {
		this.tid = tid;
		this.pid = pid;
		this.first = first;
		this.special = special;
	}

}
