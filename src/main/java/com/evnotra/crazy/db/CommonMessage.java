/*
 * Holds one message-tab conversation row as plain fields that CommonMessageDao copies to and from
 * the COMMONMESSAGE_DB table, plus two read-only display helpers and a comparator for ordering.
 * The fields are public and also have getters and setters, so callers may write them either way.
 * The DAO itself only goes through the accessors.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.DateUtil;

import java.io.Serializable;
import java.util.Comparator;

/**
 * One conversation of the message tab ("system", "post", "doctor", "reward", ...), with its latest
 * message and unread count.
 */
public class CommonMessage implements Serializable {
    /**
     * Kept fixed so a serialized instance can still be read back by this class as long as the
     * field types stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until the row is inserted; the DAO then sets it to the SQLite row id, and while it is
     * null the table's AUTOINCREMENT key chooses one.
     */
    private Long id;
    public String type;
    public int tid;
    public Integer uid;
    public String avatar;
    public int isnew;
    public int count;
    public long dateline;
    public String message;
    public String title;

    public CommonMessage() {
    }

    public CommonMessage(Long id, String type, int tid, Integer uid, String avatar, int isnew, int count, long dateline, String message, String title) {
        this.id = id;
        this.type = type;
        this.tid = tid;
        this.uid = uid;
        this.avatar = avatar;
        this.isnew = isnew;
        this.count = count;
        this.dateline = dateline;
        this.message = message;
        this.title = title;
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

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIsnew() {
        return isnew;
    }

    public void setIsnew(int isnew) {
        this.isnew = isnew;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only the value 1 counts as unread; 0, 2 or any other value reads as already read.
     */
    public boolean isUnRead() {
        return isnew == 1;
    }

    /**
     * Delegates formatting of dateline, the long stored in the DATELINE column, to
     * DateUtil.formatReadable.
     */
    public String getReadableDateTime() {
        return DateUtil.formatReadable(dateline);
    }

    /** Newest first. */
    public static class MessageComparator implements Comparator<CommonMessage> {
        @Override
        public int compare(CommonMessage lhs, CommonMessage rhs) {
            // The arguments are swapped so larger datelines sort first: comparing an item with
            // dateline 100 against one with 200 returns Long.compare(200, 100) = 1, which puts the
            // 200 item ahead; Long.compare also avoids the overflow a subtraction of two longs
            // could hit.
            return Long.compare(rhs.dateline, lhs.dateline);
        }
    }
}
