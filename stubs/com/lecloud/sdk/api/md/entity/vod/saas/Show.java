// Stand-in for the LeCloud video SDK's Show: one showing of an on-demand video. The stand-in keeps the JSON it was
// read from as it is (no part of it is read here).
package com.lecloud.sdk.api.md.entity.vod.saas;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Show implements Parcelable {

    private final String json;

    private Show(String json) {
        this.json = json;
    }

    /** The JSON it was read from. */
    public String getJson() {
        return json;
    }

    public static List<Show> fromJsonArry(JSONArray array) {
        List<Show> list = new ArrayList<Show>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.optJSONObject(i);
                if (json != null) {
                    list.add(new Show(json.toString()));
                }
            }
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<Show> CREATOR = new Creator<Show>() {
        @Override
        public Show createFromParcel(Parcel source) {
            return new Show(source.readString());
        }

        @Override
        public Show[] newArray(int size) {
            return new Show[size];
        }
    };
}
