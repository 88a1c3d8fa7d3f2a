/*
 * Holds one message in a feedback conversation and renders its seconds-based timestamp as readable
 * date and time text in the device's default zone.
 */
package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.DateUtil;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

public class FeedBackChat implements JsonTag {
    private static final long serialVersionUID = 1L;
    public String subject;
    public String url;
    public long createtime;
    public int isreply;

    /**
     * True only when isreply is exactly 1.
     */
    public boolean isReplyChat() {
        return isreply == 1;
    }

    @Override
    public String toString() {
        return "FeedBackChat [subject=" + subject + ", url=" + url + ", createtime=" + createtime + ", isReply="
                + isreply + "]";
    }

    /**
     * createtime is in seconds but forInstant takes milliseconds, so it is multiplied by 1000; for
     * example, 60 becomes 60000. The field is a long, so the product does not overflow an int.
     */
    public String getReadableDateTime() {
        DateTime dt = DateTime.forInstant(createtime * 1000, TimeZone.getDefault());
        return DateUtil.formatDate(dt) + " " + DateUtil.formatTime(dt);
    }

    public FeedBackChat() {

    }

    public FeedBackChat(String subject, String url, long createtime, int isreply) {
        this.subject = subject;
        this.url = url;
        this.createtime = createtime;
        this.isreply = isreply;
    }


}
