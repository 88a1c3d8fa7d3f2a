/*
 * Holds one day's tip: a picture, a cover, text, an audio link, the day number, word count and
 * reading time, a read flag, an id, the baby's weight and height figures for that day, and a list
 * of users. It is a plain bean whose getters and setters only read and write each field, so no
 * value is checked or derived. The user list reuses MotherAndBabyChangeInfo.User.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

public class DailyTipsInfo {


    private String pic;
    private String content;
    private String cover_pic;
    private String audio_url;
    /**
     * Stored and returned by reference, so a change made to the list obtained from the getter also
     * changes this object's list.
     */
    private List<MotherAndBabyChangeInfo.User> users_list;
    private int day;
    /**
     * The weight bounds and the single weight are floats, and nothing here checks that min is not
     * above max or that baby_weight lies between them.
     */
    private float baby_weight_min;
    private float baby_weight_max;
    private float baby_weight;
    private float baby_height_min;
    private float baby_height_max;
    private int head_foot_length;
    private int words;
    //    需要时长
    private int need_time;
    /**
     * Kept as an int rather than a boolean, so any value passes through unchanged.
     */
    private int isread;
    private int id;

    public float getBaby_weight_min() {
        return baby_weight_min;
    }

    public void setBaby_weight_min(float baby_weight_min) {
        this.baby_weight_min = baby_weight_min;
    }

    public float getBaby_weight_max() {
        return baby_weight_max;
    }

    public void setBaby_weight_max(float baby_weight_max) {
        this.baby_weight_max = baby_weight_max;
    }

    public float getBaby_height_min() {
        return baby_height_min;
    }

    public void setBaby_height_min(float baby_height_min) {
        this.baby_height_min = baby_height_min;
    }

    public float getBaby_height_max() {
        return baby_height_max;
    }

    public void setBaby_height_max(float baby_height_max) {
        this.baby_height_max = baby_height_max;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getWords() {
        return words;
    }

    public void setWords(int words) {
        this.words = words;
    }

    public int getNeed_time() {
        return need_time;
    }

    public void setNeed_time(int need_time) {
        this.need_time = need_time;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getBaby_weight() {
        return baby_weight;
    }

    public void setBaby_weight(float baby_weight) {
        this.baby_weight = baby_weight;
    }

    public int getHead_foot_length() {
        return head_foot_length;
    }

    public void setHead_foot_length(int head_foot_length) {
        this.head_foot_length = head_foot_length;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public void setCover_pic(String cover_pic) {
        this.cover_pic = cover_pic;
    }


    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MotherAndBabyChangeInfo.User> getUsers_list() {
        return users_list;
    }

    public void setUsers_list(List<MotherAndBabyChangeInfo.User> users_list) {
        this.users_list = users_list;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }
}
