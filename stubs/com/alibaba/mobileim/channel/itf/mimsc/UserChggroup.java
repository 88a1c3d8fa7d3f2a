// Stand-in for the OpenIM SDK's UserChggroup: a contact moved to another contact group, as it crosses processes.
package com.alibaba.mobileim.channel.itf.mimsc;

import android.os.Parcel;
import android.os.Parcelable;

public class UserChggroup implements Parcelable {

    private String userId;
    private long groupId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeLong(groupId);
    }

    public static final Creator<UserChggroup> CREATOR = new Creator<UserChggroup>() {
        @Override
        public UserChggroup createFromParcel(Parcel source) {
            UserChggroup item = new UserChggroup();
            item.userId = source.readString();
            item.groupId = source.readLong();
            return item;
        }

        @Override
        public UserChggroup[] newArray(int size) {
            return new UserChggroup[size];
        }
    };
}
