/*
 * One row of a post list, filled from json through its public fields, with getters and setters for
 * the common fields and getters only for the flag fields. compareTo gives the list order: a higher
 * displayorder comes first, and among equal displayorders a larger timestamp comes first. dateline
 * is a separate string field, and only the int timestamp takes part in the ordering.
 */
package com.evnotra.crazy.communitys;

import com.evnotra.crazy.entity.JsonTag;

/**
 * 帖子列表的一项 (post lists, search results, same-due-date posts): digest > 0 marks an essence
 * post, attachment 2 a post with pictures, displayorder > 0 a sticky post, status bit 4 a
 * grab-floor post; special says the post's kind.
 */
public class CommunityThreadListParcelable implements JsonTag, Comparable<CommunityThreadListParcelable> {
    private static final long serialVersionUID = 1L;

    public int tid;
    public int fid;
    public int authorid;
    public String author;
    public String subject;
    public String content;
    public String dateline;
    /**
     * This is the field compareTo uses to order posts of equal displayorder.
     */
    public int timestamp;
    public int replies;
    public int views;
    public int type;
    public String url;
    public int digest;
    public int attachment;
    public int displayorder;
    public int status;
    public int special;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getAuthorid() {
        return authorid;
    }

    public void setAuthorid(int authorid) {
        this.authorid = authorid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateline() {
        return dateline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDigest() {
        return digest;
    }

    public int getAttachment() {
        return attachment;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public int getStatus() {
        return status;
    }

    public int getSpecial() {
        return special;
    }

    /** Sticky posts first (the higher displayorder first), then the newest. */
    @Override
    public int compareTo(CommunityThreadListParcelable another) {
        if (displayorder != another.displayorder) {
            // The subtraction is reversed so that higher values come first. For example, this
            // displayorder 3 against another's 0 gives 0 - 3 = -3, so this post sorts ahead.
            return another.displayorder - displayorder;
        }
        // For example, this timestamp 1000 against another's 2000 gives 1000, so the post with
        // timestamp 2000 sorts first.
        return another.timestamp - timestamp;
    }
}
