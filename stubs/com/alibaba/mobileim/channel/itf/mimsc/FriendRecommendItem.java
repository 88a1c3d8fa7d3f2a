// Stand-in for the OpenIM SDK's FriendRecommendItem: a person the IM server recommends as a friend, as it crosses processes.
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendRecommendItem implements Parcelable {

    private String userId;
    private String nickName;
    private String reason;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(reason);
    }

    public static final Creator<FriendRecommendItem> CREATOR = new Creator<FriendRecommendItem>() {
        @Override
        public FriendRecommendItem createFromParcel(Parcel source) {
            FriendRecommendItem item = new FriendRecommendItem();
            item.userId = source.readString();
            item.nickName = source.readString();
            item.reason = source.readString();
            return item;
        }

        @Override
        public FriendRecommendItem[] newArray(int size) {
            return new FriendRecommendItem[size];
        }
    };
}
