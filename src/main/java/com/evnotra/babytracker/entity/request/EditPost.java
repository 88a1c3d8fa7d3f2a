/*
 * Holds an edit of a post or reply: the thread and post ids, the new text and subject, plus an
 * optional banned flag and topic id.
 */
package com.evnotra.babytracker.entity.request;

/**
 * An edited post or reply (body of the edit request).
 */
public class EditPost {
    private int tid;
    private int pid;
    private String message;
    private String subject;
    private int banned;
    private String topic_id;

    public int getTid() {
        return tid;
    }

    public int getPid() {
        return pid;
    }

    public String getMessage() {
        return message;
    }

    public String getSubject() {
        return subject;
    }

    public void setBanned(int banned) {
        this.banned = banned;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * Sets only the four required values; banned stays 0 and topic_id stays null unless their
     * setters are called.
     */
    public EditPost(int tid, int pid, String message, String subject) {

    this.tid = tid;

    this.pid = pid;

    this.message = message;

    this.subject = subject;

    }
}
