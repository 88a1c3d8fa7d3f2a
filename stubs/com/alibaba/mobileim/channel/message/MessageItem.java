// Stand-in for the OpenIM SDK's MessageItem: a message the IM network service received or sent, as it crosses processes.
package com.alibaba.mobileim.channel.message;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageItem implements Parcelable {

    private long msgId;
    private long time;
    private String authorId;
    private String authorName;
    private int subType;
    private String content;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(msgId);
        dest.writeLong(time);
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeInt(subType);
        dest.writeString(content);
    }

    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel source) {
            MessageItem item = new MessageItem();
            item.msgId = source.readLong();
            item.time = source.readLong();
            item.authorId = source.readString();
            item.authorName = source.readString();
            item.subType = source.readInt();
            item.content = source.readString();
            return item;
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };
}
