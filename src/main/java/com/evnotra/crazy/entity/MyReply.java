package com.evnotra.crazy.entity;

import com.evnotra.crazy.utils.DateUtil;

import hirondelle.date4j.DateTime;

import java.util.TimeZone;

/**
 * Holds one reply, with its moderation state in invisible and its time in seconds.
 */
public class MyReply implements JsonTag {

    public static final int CHECKSTATUS_CHECKING = -2;
    public static final int CHECKSTATUS_PASSED = 0;
    /**
     * Here "not passed" is -5, while MyPost uses -1 for the same constant name.
     */
    public static final int CHECKSTATUS_UNPASS = -5;

    private static final long serialVersionUID = 1L;
	public String subject;
	public long dateline;
	public String quote;
	public int tid;
	public int pid;
	public int authorid;
	public String author;
	public String message;
    public int invisible;

    public boolean isInCheckingStatus() {
        return invisible == CHECKSTATUS_CHECKING;
    }

    public String getReadableDateTime(){
        // dateline is in seconds and is multiplied by the long 1000L, so large values do not
        // overflow int: 1400000000 gives 1400000000000 ms, shown in the device's default time
        // zone.
        DateTime thatTime = DateTime.forInstant(dateline * 1000L, TimeZone.getDefault());
        return DateUtil.formatReadable(thatTime);
    }

}
