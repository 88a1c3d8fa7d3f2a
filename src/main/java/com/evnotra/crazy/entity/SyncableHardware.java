/*
 * Adds user fields and a Urls holder to BaseHardware, and answers getUser_bind from
 * urls.user_bind.
 */
package com.evnotra.crazy.entity;

/**
 * <pre>
 * 可同步的硬件
 * </pre>
 */
public class SyncableHardware extends BaseHardware {
	public String mch_userid;
	public String mch_usertoken;

	public Urls urls;

	@Override
	public String getUser_bind() {
		// Throws NullPointerException when urls is null.
		return urls.user_bind;
	}

	/**
	 * An inner, non-static class, so creating one needs an enclosing SyncableHardware.
	 */
	public class Urls implements JsonTag {
		public String user_bind;
		public String data_list;
	}

}
