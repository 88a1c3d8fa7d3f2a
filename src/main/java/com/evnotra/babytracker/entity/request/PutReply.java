/*
 * Holds a reply to send: thread id, optional post id, text, the three Geetest values, a token, and
 * an is_need flag with its own setter.
 */
package com.evnotra.babytracker.entity.request;

/**
 * A reply to a post (or to a reply), with the captcha answer it was sent with.
 */
public class PutReply {
    private String tid;
    private String pid;
    private String message;
    private String geetest_challenge;
    private String geetest_validate;
    private String geetest_seccode;
    private String token;
    private int is_need;

    public String getTid() {
        return tid;
    }

    public String getPid() {
        return pid;
    }

    public String getMessage() {
        return message;
    }

    public void setIs_need(int is_need) {
        this.is_need = is_need;
    }

    /**
     * Short form: pid, the captcha values and token stay null, and is_need stays 0 unless it is
     * set.
     */
    public PutReply(String tid, String message) {

    this.tid = tid;

    this.message = message;

    }

    /**
     * challenge, validate and seccode go into the geetest_ fields in that order.
     */
    public PutReply(String tid, String pid, String message, String challenge, String validate, String seccode, String token) {

    this.tid = tid;

    this.pid = pid;

    this.message = message;

    this.geetest_challenge = challenge;

    this.geetest_validate = validate;

    this.geetest_seccode = seccode;

    this.token = token;

    }
}
