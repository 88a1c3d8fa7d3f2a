// Stand-in for the OpenIM SDK's ReadTimeItem: how far the other side of a conversation has read, as it crosses processes.
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

public class ReadTimeItem implements Parcelable {

    private String conversationId;
    private long readTime;
    private long msgId;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationId);
        dest.writeLong(readTime);
        dest.writeLong(msgId);
    }

    public static final Creator<ReadTimeItem> CREATOR = new Creator<ReadTimeItem>() {
        @Override
        public ReadTimeItem createFromParcel(Parcel source) {
            ReadTimeItem item = new ReadTimeItem();
            item.conversationId = source.readString();
            item.readTime = source.readLong();
            item.msgId = source.readLong();
            return item;
        }

        @Override
        public ReadTimeItem[] newArray(int size) {
            return new ReadTimeItem[size];
        }
    };
}
