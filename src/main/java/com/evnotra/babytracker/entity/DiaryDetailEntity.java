/*
 * Carries one diary entry, mostly as read-only fields. Only tid and is_sync have setters, so they
 * are the only values a caller can change after the entry is filled. message is an ordered list of
 * parts, each a type string paired with its content.
 */
package com.evnotra.babytracker.entity;

import java.util.List;

/**
 * A diary entry: its text and pictures (message), its day, and the post it was shared as (tid).
 */
public class DiaryDetailEntity {
    private long diary_time;
    private String field;
    private List<MessageBean> message;
    private int tid;
    private int is_sync;

    public long getDiary_time() {
        return diary_time;
    }

    public String getField() {
        return field;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public int getTid() {
        return tid;
    }

    /**
     * Changing tid or is_sync here changes only this object; nothing in this class sends the
     * change anywhere.
     */
    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getIs_sync() {
        return is_sync;
    }

    public void setIs_sync(int is_sync) {
        this.is_sync = is_sync;
    }

    /**
     * Each part is read-only. How content is read depends on the type string beside it.
     */
    public static class MessageBean {
        private String type;
        private String content;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
