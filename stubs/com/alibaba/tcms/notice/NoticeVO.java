// Stand-in for the TCMS push SDK's NoticeVO: a notice to show in the status bar.
package com.alibaba.tcms.notice;

public class NoticeVO {
    public String appId;
    public long msgId;
    public int ack;
    public String eventId;
    public String title;
    public String content;
    public String action;
    public String iconUrl;
    public long notifyTime;
    public boolean vibrate;
    public boolean tip;
}
