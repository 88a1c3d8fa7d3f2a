/*
 * Collects a post to publish through setters only: forum and sort ids, subject and message, read
 * permission, topic, two date strings, extra content, a token and the three Geetest captcha
 * values.
 */
package com.evnotra.babytracker.entity.request;

/**
 * A new post (or an update of one), with the captcha answer it was sent with.
 */
public class PutDynamicParam {
    /**
     * Unset ints stay 0 and unset strings stay null, so a post built without setRead_permit
     * carries read_permit 0.
     */
    private int fid;
    private int sortid;
    private String subject;
    private String message;
    private int read_permit;
    private String topic_id;
    /**
     * duedate and bbirthday are strings, not numbers or dates; no format is checked here.
     */
    private String duedate;
    private String bbirthday;
    private String cj_content;
    private String token;
    /**
     * The three geetest fields are set separately; nothing here checks that all three, or none,
     * were given.
     */
    private String geetest_challenge;
    private String geetest_validate;
    private String geetest_seccode;

    public void setFid(int fid) {
        this.fid = fid;
    }

    public void setSortid(int sortid) {
        this.sortid = sortid;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRead_permit(int read_permit) {
        this.read_permit = read_permit;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setDuedate(String duedate) {
        this.duedate = duedate;
    }

    public void setBbirthday(String bbirthday) {
        this.bbirthday = bbirthday;
    }

    public void setCj_content(String cj_content) {
        this.cj_content = cj_content;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGeetest_challenge(String geetest_challenge) {
        this.geetest_challenge = geetest_challenge;
    }

    public void setGeetest_validate(String geetest_validate) {
        this.geetest_validate = geetest_validate;
    }

    public void setGeetest_seccode(String geetest_seccode) {
        this.geetest_seccode = geetest_seccode;
    }
}
