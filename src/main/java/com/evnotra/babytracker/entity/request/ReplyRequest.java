/*
 * Holds an action on a reply: type and pid are fixed by the constructor, while content, picture
 * and tape id are added through setters.
 */
package com.evnotra.babytracker.entity.request;

/**
 * An action on a reply (type: 1 reply, 2-5 the reply menu's actions) with what it sends.
 */
public class ReplyRequest {
    private int type;
    private int pid;
    private String content;
    private String pic;
    private int tape_id;

    public int getType() {
        return type;
    }

    public int getPid() {
        return pid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTape_id(int tape_id) {
        this.tape_id = tape_id;
    }

    /**
     * content and pic stay null and tape_id stays 0 unless they are set.
     */
    public ReplyRequest(int type, int pid) {

    this.type = type;

    this.pid = pid;

    }
}
