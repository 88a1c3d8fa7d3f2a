/*
 * Common contract for syncable records: a Long id, an upload status, a sync time, a deleted flag
 * and a time zone, all stored as ints apart from the id.
 */
package com.evnotra.babytracker.db.interfaces;

import java.io.Serializable;

public interface ISyncData extends Serializable {

    /**
     * getSync_status is meant to return one of these three values.
     */
    int SYNC_STATUS_NOUPLOAD = 0;       //未上传
    int SYNC_STATUS_UPLOADED = 1;       //已上传
    int SYNC_STATUS_UPLOADING = 2;      //上传中

    Long getId();

    void setId(Long id);

    /**
     * 获取同步状态
     * 0，未上传；1，已上传到服务器；2，上传中
     */
    public int getSync_status();

    public void setSync_status(int status);

    public int getSync_time();

    public void setSync_time(int time);

    public int getIs_deleted();

    public void setIs_deleted(int is_deleted);

    public int getTime_zone();

    public void setTime_zone(int time_zone);

}
