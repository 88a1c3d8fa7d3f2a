// Stand-in for the LeCloud video SDK's Pic: the cover pictures of an on-demand video. The stand-in keeps the JSON it was
// read from as it is (no part of it is read here).
package com.lecloud.sdk.api.md.entity.vod.saas;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Pic implements Parcelable {

    private final String json;

    private Pic(String json) {
        this.json = json;
    }

    /** The JSON it was read from. */
    public String getJson() {
        return json;
    }

    public static Pic fromJson(JSONObject json) {
        return json == null ? null : new Pic(json.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<Pic> CREATOR = new Creator<Pic>() {
        @Override
        public Pic createFromParcel(Parcel source) {
            return new Pic(source.readString());
        }

        @Override
        public Pic[] newArray(int size) {
            return new Pic[size];
        }
    };
}
