/*
 * Collects, through setters only, the fields of a request that adds photos to an album.
 */
package com.evnotra.babytracker.entity.request;

/**
 * Photos added to an album: the album, the day, the uploaded pictures (JSON array text) and their text.
 */
public class MemedaPhotoRequest {
    private String spaceid;
    /**
     * date is a plain int and pics is plain text; neither is checked or parsed here.
     */
    private int date;
    private String pics;
    private String content;

    public void setSpaceid(String spaceid) {
        this.spaceid = spaceid;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
