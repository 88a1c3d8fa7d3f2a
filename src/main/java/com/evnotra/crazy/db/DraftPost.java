/*
 * Holds one saved draft of a community post as plain fields with getters and setters; DraftPostDao
 * stores it in DRAFTPOST_DB and reads it back. fid and typeid are primitives and are always
 * stored, while every other field may be null and is kept as a NULL column. Because the class is
 * Serializable, all its fields, including the id, go along when it is serialized.
 */
package com.evnotra.crazy.db;

import java.io.Serializable;

/**
 * A community post saved as a draft. images holds the picture ids joined with ",", data the sort
 * values as "identifier:value," pairs, additional the post type.
 */
public class DraftPost implements Serializable {
    /**
     * Fixed, so the version of the serialized form does not change with unrelated edits to the
     * class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the draft is inserted; DraftPostDao then writes the new row id here.
     */
    private Long id;
    private int fid;
    private int typeid;
    private Integer posttype;
    private Integer sortid;
    private String fname;
    private String title;
    private String content;
    private String images;
    private String additional;
    private String data;
    /**
     * Nullable; DraftPostDao stores it in CREATE_DATE as an integer and restores null from NULL.
     */
    private Long createDate;

    public DraftPost() {
    }

    /**
     * The argument order must match the column order DraftPostDao reads in readEntity.
     */
    public DraftPost(Long id, int fid, int typeid, Integer posttype, Integer sortid, String fname, String title, String content, String images, String additional, String data, Long createDate) {
        this.id = id;
        this.fid = fid;
        this.typeid = typeid;
        this.posttype = posttype;
        this.sortid = sortid;
        this.fname = fname;
        this.title = title;
        this.content = content;
        this.images = images;
        this.additional = additional;
        this.data = data;
        this.createDate = createDate;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getTypeid() {
        return typeid;
    }

    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    public Integer getPosttype() {
        return posttype;
    }

    public void setPosttype(Integer posttype) {
        this.posttype = posttype;
    }

    public Integer getSortid() {
        return sortid;
    }

    public void setSortid(Integer sortid) {
        this.sortid = sortid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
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

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAdditional() {
        return additional;
    }

    public void setAdditional(String additional) {
        this.additional = additional;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    @Override
    public String toString() {
        // Leaves out content, images, additional and data, so long draft text stays out of the
        // printed form.
        return "DraftPost{id=" + id + ", fid=" + fid + ", typeid=" + typeid + ", title=" + title + ", createDate=" + createDate + "}";
    }
}
