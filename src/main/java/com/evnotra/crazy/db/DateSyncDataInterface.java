/*
 * Lets sync code match a record to its server copy by date.
 */
package com.evnotra.crazy.db;

/**
 * A synced record that is kept once per day and that the server knows by its date.
 */
public interface DateSyncDataInterface extends ISyncData {
	public int getDate();

	public void setDate(int date);
}
