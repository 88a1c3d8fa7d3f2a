/*
 * Groups a list of picked LocalMedia items with an int time, a description and a modified flag;
 * the constructor sets only time and media, leaving isModify false and desc null until their
 * setters run.
 */
package com.evnotra.babytracker.entity;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadPhoto {
    private int time;
    private boolean  isModify;
    private String  desc;
    private List<LocalMedia> localMedias;

    public UploadPhoto(int time,List<LocalMedia> localMedias){
        this.time = time;
        this.localMedias = localMedias;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isModify() {
        return isModify;
    }

    public void setModify(boolean modify) {
        isModify = modify;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<LocalMedia> getLocalMedias() {
        return localMedias;
    }

    public void setLocalMedias(List<LocalMedia> localMedias) {
        this.localMedias = localMedias;
    }
}
