/*
 * Declares the id, delete-flag, sync-time and sync-status accessors that a syncable record
 * provides, plus status codes where uploading is 2 and uploaded is 1, out of step order.
 */
package com.evnotra.crazy.db;

import java.io.Serializable;

public interface ISyncData extends Serializable{
	/**
	 * 未上传
	 */
	public static final int SYNC_STATUS_NOUPLOAD=0;
	/**
	 * 正在上传
	 */
	public static final int SYNC_STATUS_UPLOADING=2;
	/**
	 * 已上传
	 */
	public static final int SYNC_STATUS_UPLOADED=1;
	public int getIsdelete();
	public int getSync_time();
	public int getSync_status();
	public Long getId();
	
	public void setId(Long id);
	public void setIsdelete(int isdelete);
	public void setSync_time(int sync_time);
	public void setSync_status(int sync_status);
}
