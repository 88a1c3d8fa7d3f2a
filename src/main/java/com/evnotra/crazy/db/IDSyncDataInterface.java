/*
 * Adds the server id and record key to the base sync contract, with getters and setters for each.
 */
package com.evnotra.crazy.db;

/**
 * A synced record that the server knows by its server id (sid) and its record key (rid).
 */
public interface IDSyncDataInterface extends ISyncData {
	public int getSid();

	public String getRid();

	public void setSid(int sid);

	public void setRid(String rid);
}
