// Stand-in for the LeCloud video SDK's Medialist: one rate of an on-demand video (its type, name and addresses).
package com.lecloud.sdk.api.md.entity.vod.saas;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Medialist implements Parcelable {

    /** One address of a rate. */
    public static class Url {
        private final String url;

        Url(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private String vtype;
    private String definition;
    private List<Url> urllist = new ArrayList<Url>();

    public String getVtype() {
        return vtype;
    }

    public String getDefinition() {
        return definition;
    }

    public List<Url> getUrllist() {
        return urllist;
    }

    /** The rates of the array; an empty list for a null array. */
    public static List<Medialist> fromJsonArry(JSONArray array) {
        List<Medialist> list = new ArrayList<Medialist>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.optJSONObject(i);
            if (json != null) {
                Medialist m = new Medialist();
                m.vtype = json.optString("vtype");
                m.definition = json.optString("definition");
                JSONArray urls = json.optJSONArray("urllist");
                for (int j = 0; urls != null && j < urls.length(); j++) {
                    JSONObject u = urls.optJSONObject(j);
                    if (u != null) {
                        m.urllist.add(new Url(u.optString("url")));
                    }
                }
                list.add(m);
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
        dest.writeString(vtype);
        dest.writeString(definition);
        dest.writeInt(urllist.size());
        for (Url u : urllist) {
            dest.writeString(u.getUrl());
        }
    }

    public static final Creator<Medialist> CREATOR = new Creator<Medialist>() {
        @Override
        public Medialist createFromParcel(Parcel source) {
            Medialist m = new Medialist();
            m.vtype = source.readString();
            m.definition = source.readString();
            int n = source.readInt();
            for (int i = 0; i < n; i++) {
                m.urllist.add(new Url(source.readString()));
            }
            return m;
        }

        @Override
        public Medialist[] newArray(int size) {
            return new Medialist[size];
        }
    };
}
