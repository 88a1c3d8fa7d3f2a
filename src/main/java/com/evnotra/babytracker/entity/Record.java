/*
 * Holds one voice story as read-only data: its text fields, the cover and recording addresses, a
 * duration kept as text, flags for content type, lock and picture deletion, and a list of
 * picture-with-caption entries. Only id and delete_pic can change after the object exists, through
 * their setters.
 */
package com.evnotra.babytracker.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A voice story of the user: its recording, cover, text and how it is shown.
 */
public class Record implements Serializable {
    private String id;
    private String title;
    private String content;
    private String cover_pic;
    private String tape_url;
    private String duration;
    private String declare;
    private int content_type;
    private String show_type;
    private int delete_pic;
    /**
     * Serializing a Record also serializes every element of this list, which is why PicContentBean
     * implements Serializable too; an element that is not serializable would make it fail.
     */
    private List<PicContentBean> pic_content;
    private String cover;
    private String story_id;
    private int lock;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<PicContentBean> getPic_content() {
        return pic_content;
    }

    public String getCover() {
        return cover;
    }

    public String getStory_id() {
        return story_id;
    }

    public int getLock() {
        return lock;
    }

    public String getCover_pic() {
        return cover_pic;
    }

    public String getTape_url() {
        return tape_url;
    }

    public String getDuration() {
        return duration;
    }

    public String getDeclare() {
        return declare;
    }

    public int getContent_type() {
        return content_type;
    }

    public String getShow_type() {
        return show_type;
    }

    public int getDelete_pic() {
        return delete_pic;
    }

    /**
     * delete_pic is an int here, while PostRecord keeps its own delete_pic as a String.
     */
    public void setDelete_pic(int delete_pic) {
        this.delete_pic = delete_pic;
    }

    public static class PicContentBean implements Serializable {
        private String pic;
        private String content;

        public String getPic() {
            return pic;
        }

        public String getContent() {
            return content;
        }
    }
}
