// Stand-in for the LeCloud video SDK's Data: the answer of the video cloud about an on-demand video
// (the video, its player dressing and its owner). The player dressing is not kept through a Parcel.
package com.lecloud.sdk.api.md.entity.vod.saas;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Data implements Parcelable {

    /** The owner of the video. */
    public static class Userinfo {
        private final String userId;

        Userinfo(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    private Videoinfo videoInfo;
    private Playerinfo playerInfo;
    private Userinfo userInfo;

    public static Data fromJson(JSONObject json) {
        Data data = new Data();
        JSONObject video = json.optJSONObject("videoinfo");
        data.videoInfo = video == null ? null : Videoinfo.fromJson(video);
        JSONObject player = json.optJSONObject("playerinfo");
        data.playerInfo = player == null ? null : Playerinfo.fromJson(player);
        JSONObject user = json.optJSONObject("userinfo");
        data.userInfo = new Userinfo(user == null ? null : user.optString("userid"));
        return data;
    }

    public Videoinfo getVideoInfo() {
        return videoInfo;
    }

    public Playerinfo getPlayerInfo() {
        return playerInfo;
    }

    public Userinfo getUserInfo() {
        return userInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(videoInfo, flags);
        dest.writeString(userInfo == null ? null : userInfo.getUserId());
    }

    public static final Creator<Data> CREATOR = new Creator<Data>() {
        @Override
        public Data createFromParcel(Parcel source) {
            Data data = new Data();
            data.videoInfo = source.readParcelable(Videoinfo.class.getClassLoader());
            data.userInfo = new Userinfo(source.readString());
            return data;
        }

        @Override
        public Data[] newArray(int size) {
            return new Data[size];
        }
    };
}
