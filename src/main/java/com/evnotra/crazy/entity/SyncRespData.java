/*
 * Pairs a module name with a SyncRecord, and toString prints record through SyncRecord's own
 * toString.
 */
package com.evnotra.crazy.entity;

public class SyncRespData {

	public String module;
	public SyncRecord record;

	@Override
	public String toString() {
		return "SyncRespData [module=" + module + ", record=" + record + "]";
	}
}
