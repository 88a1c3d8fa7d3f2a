/*
 * Carries one sync record as six public fields, five ints and the String rid, and toString prints
 * all of them.
 */
package com.evnotra.crazy.entity;

public class SyncRecord {

	public int time;
	public int timeline;
	public int date;
	public int sid;
	public String rid;
	public int synctime;

	@Override
	public String toString() {
		return "SyncRecord [time=" + time + ", timeline=" + timeline + ", date="
				+ date + ", sid=" + sid + ", rid=" + rid + ", synctime="
				+ synctime + "]";
	}

}
