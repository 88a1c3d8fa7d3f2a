/*
 * Holds one user to-do for local storage and sync, plus two transient fields used only for display
 * in list rows. getClockDateTime parses clock into a date4j DateTime only when the text can be
 * parsed. getClone makes a copy that also carries num, because num is set on the copies the list
 * shows.
 */
package com.evnotra.crazy.db;

import hirondelle.date4j.DateTime;

/**
 * A custom to-do. type "everyDay" repeats daily, "mensDay" on the cycle days listed in value
 * ("3,5,9"), any other type once on the day whose timestamp is value. clock is the alarm time
 * ("hh:mm"), derail 1 turns the alarm on.
 */
public class Todo implements IDSyncDataInterface {
    /** Days from today, set on the copies the to-do list shows. */
    public transient int num;
    /**
     * Transient like num, so it is never persisted. getClone does not copy it, so a clone starts
     * with false.
     */
    public transient boolean titleVisiable;

    private Long id;
    private String type;
    private String value;
    private String title;
    private String clock;
    private int derail;
    private int isdelete;
    private int sync_time;
    private int sync_status;
    private int sid;
    private String rid;

    public Todo() {
    }

    public Todo(Long id, String type, String value, String title, String clock, int derail, int isdelete, int sync_time, int sync_status, int sid, String rid) {
        this.id = id;
        this.type = type;
        this.value = value;
        this.title = title;
        this.clock = clock;
        this.derail = derail;
        this.isdelete = isdelete;
        this.sync_time = sync_time;
        this.sync_status = sync_status;
        this.sid = sid;
        this.rid = rid;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClock() {
        return clock;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public int getDerail() {
        return derail;
    }

    public void setDerail(int derail) {
        this.derail = derail;
    }

    public int getIsdelete() {
        return isdelete;
    }

    public void setIsdelete(int isdelete) {
        this.isdelete = isdelete;
    }

    public int getSync_time() {
        return sync_time;
    }

    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public DateTime getClockDateTime() {
        // A null or unparseable clock gives null rather than an exception, so callers must handle
        // a null result.
        if (clock == null || !DateTime.isParseable(clock)) {
            return null;
        }
        return new DateTime(clock);
    }

    public Todo getClone() {
        // Copies every persisted field, including id, sid and rid, so the copy names the same
        // record as the original.
        Todo todo = new Todo(id, type, value, title, clock, derail, isdelete, sync_time, sync_status, sid, rid);
        // num is copied separately because the constructor takes only persisted fields;
        // titleVisiable stays false.
        todo.num = num;
        return todo;
    }
}
