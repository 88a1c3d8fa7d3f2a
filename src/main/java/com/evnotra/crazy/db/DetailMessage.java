/*
 * Holds one stored conversation message whose text parts and quoted part live as separate Quote
 * rows that are loaded lazily. DetailMessageDao fills the scalar fields from a cursor and then
 * hands in its DaoSession through __setDaoSession. Only after that can getMessage and getQuote
 * fetch their rows through the session's QuoteDao; each does so once and caches the result in its
 * public field. equals treats two messages as the same stored row by id, isSameMessage matches
 * floor and time instead, and DetailMessageComparator orders by dateline.
 */
package com.evnotra.crazy.db;

import com.evnotra.crazy.utils.DateUtil;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * One message of a conversation (CommonMessage of type msgtype). Its text parts and its quote are
 * Quote rows.
 */
public class DetailMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String msgtype;
    /**
     * tid, pid and first start at 0 on new objects, but DetailMessageDao sets them to null when
     * their columns hold NULL, so code reading them must allow both.
     */
    public Integer tid = 0;
    public Integer pid = 0;
    public Integer first = 0;
    public int uid;
    public String username;
    public String fname;
    public String title;
    public long dateline;
    /**
     * Key of the quoted Quote row, used by getQuote.
     */
    private Long quoteId;

    public List<Quote> message;
    public Quote quote;

    /**
     * Marked transient, so a deserialized message has no session and loads nothing until the DAO
     * attaches it again.
     */
    private transient DaoSession daoSession;

    public DetailMessage() {
    }

    public DetailMessage(Long id, String msgtype, Integer tid, Integer pid, Integer first, int uid, String username, String fname, String title, long dateline, Long quoteId) {
        this.id = id;
        this.msgtype = msgtype;
        this.tid = tid;
        this.pid = pid;
        this.first = first;
        this.uid = uid;
        this.username = username;
        this.fname = fname;
        this.title = title;
        this.dateline = dateline;
        this.quoteId = quoteId;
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

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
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

    public Integer getFirst() {
        return first;
    }

    public void setFirst(Integer first) {
        this.first = first;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public long getDateline() {
        return dateline;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public Long getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(Long quoteId) {
        this.quoteId = quoteId;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The text parts stored for this message. */
    public List<Quote> getMessage() {
        // Loads at most once: after the list is set it is not reloaded, even if the Quote rows
        // change. Without a session or an id, the method returns whatever the field holds,
        // possibly null.
        if (message == null && daoSession != null && id != null) {
            message = daoSession.getQuoteDao().findQuotesByDetailMessageId(id);
        }
        return message;
    }

    /** The quoted post part stored for this message. */
    public Quote getQuote() {
        // Follows the same rule as getMessage: with no quoteId or no session, quote is left as it
        // is.
        if (quote == null && daoSession != null && quoteId != null) {
            quote = daoSession.getQuoteDao().load(quoteId);
        }
        return quote;
    }

    public String getReadableDateTime() {
        return DateUtil.formatReadable(dateline);
    }

    /** The same message of the same post floor. */
    public boolean isSameMessage(DetailMessage m) {
        // Calls equals on this object's tid, pid and first, so those three must be non-null here;
        // a null m gives false. For example, the same tid, pid and first with datelines 100 and
        // 101 give false.
        return m != null && tid.equals(m.tid) && pid.equals(m.pid) && first.equals(m.first) && dateline == m.dateline;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // An unsaved message (id null) equals only itself, since a null id never matches.
        return o instanceof DetailMessage && id != null && id.equals(((DetailMessage) o).id);
    }

    @Override
    public int hashCode() {
        // The hash moves from 0 to the id's hash when the DAO assigns the key on insert.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "DetailMessage{id=" + id + ", tid=" + tid + ", pid=" + pid + ", first=" + first + ", title=" + title
                + ", dateline=" + dateline + "}";
    }

    /** Oldest first. */
    public static class DetailMessageComparator implements Comparator<DetailMessage> {
        @Override
        public int compare(DetailMessage lhs, DetailMessage rhs) {
            // Long.compare returns 0 for equal datelines, so a stable sort such as
            // Collections.sort keeps those messages in their existing order.
            return Long.compare(lhs.dateline, rhs.dateline);
        }
    }
}
