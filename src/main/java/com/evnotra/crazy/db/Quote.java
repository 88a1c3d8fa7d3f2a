/*
 * A serializable holder for one typed piece of a detail message, linked to its parent by
 * detailMessageId. The greenDAO session is attached through __setDaoSession and is transient. A
 * deserialized copy therefore has a null session until one is set again.
 */
package com.evnotra.crazy.db;

import java.io.Serializable;

/**
 * One part of a detail message: its type ("text", "quote") and content.
 */
public class Quote implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized Quote objects readable across builds while the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    /**
     * type and content are public as well as having getters and setters, so callers may read or
     * assign them directly.
     */
    public String type;
    public String content;
    private Integer tid;
    private Integer pid;
    private Long detailMessageId;

    /**
     * Not serialized, so it is null on any Quote that was read back from a stream.
     */
    private transient DaoSession daoSession;

    public Quote() {
    }

    public Quote(Long id, String type, String content, Integer tid, Integer pid, Long detailMessageId) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.tid = tid;
        this.pid = pid;
        this.detailMessageId = detailMessageId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    public Long getDetailMessageId() {
        return detailMessageId;
    }

    public void setDetailMessageId(Long detailMessageId) {
        this.detailMessageId = detailMessageId;
    }
}
