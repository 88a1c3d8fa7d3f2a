// Stand-in for the OpenIM SDK's RoomUserInfo: a person who came into or left a chat room, as it crosses processes.
package com.alibaba.mobileim.channel.itf.mpcsc;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomUserInfo implements Parcelable {

    private String userId;
    private String nickName;
    private int inOut;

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

    public int getInOut() {
        return inOut;
    }

    public void setInOut(int inOut) {
        this.inOut = inOut;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeInt(inOut);
    }

    public static final Creator<RoomUserInfo> CREATOR = new Creator<RoomUserInfo>() {
        @Override
        public RoomUserInfo createFromParcel(Parcel source) {
            RoomUserInfo item = new RoomUserInfo();
            item.userId = source.readString();
            item.nickName = source.readString();
            item.inOut = source.readInt();
            return item;
        }

        @Override
        public RoomUserInfo[] newArray(int size) {
            return new RoomUserInfo[size];
        }
    };
}
