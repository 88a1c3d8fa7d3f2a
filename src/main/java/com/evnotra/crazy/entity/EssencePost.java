/*
 * A public-field record of one featured post's id, title, author, picture and its view and reply
 * counts.
 */
package com.evnotra.crazy.entity;

/**
 * 精华帖
 */
public class EssencePost implements JsonTag {
    private static final long serialVersionUID = 1L;

    public int tid;
    public String subject;
    public String author;
    public String pic;
    public int views;
    public int replies;
}
