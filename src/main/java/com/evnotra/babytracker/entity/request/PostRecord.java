/*
 * Holds a story while it is being published, as a mutable bean with a getter and setter for each
 * field. It keeps the local recording path alongside the uploaded recording and cover addresses,
 * so the addresses can be set later on the same object that holds the path.
 */
package com.evnotra.babytracker.entity.request;

/**
 * A story to publish (kept until it is uploaded): the local recording and cover, their uploaded addresses, text.
 */
public class PostRecord {
    private String path;
    private String id;
    private String story_id;
    private String title;
    private String content;
    private String imageUrl;
    private String recordUrl;
    /**
     * delete_pic is text here, while Record keeps its delete_pic as an int, so a value copied
     * between the two has to be converted.
     */
    private String delete_pic;
    /**
     * duration is an int here but text in Record, and showtype has no underscore, unlike Record's
     * show_type.
     */
    private int duration;
    private String showtype;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStory_id() {
        return story_id;
    }

    public void setStory_id(String story_id) {
        this.story_id = story_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getDelete_pic() {
        return delete_pic;
    }

    public void setDelete_pic(String delete_pic) {
        this.delete_pic = delete_pic;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }
}
