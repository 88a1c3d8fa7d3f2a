/*
 * Describes a recommended app by its name, description, download address and icon. The fields are
 * set only by fromJson and read through the getters.
 */
package com.evnotra.crazy.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 推荐应用
 */
public class AppEntity implements JsonTag {
    private static final long serialVersionUID = 1L;

    private String name;
    private String describe;
    private String download;
    private String icon;

    /**
     * The apps of a list response ({"data":[...]}); an empty list when there are none or it does
     * not parse.
     */
    public static ArrayList<AppEntity> fromJson(String json) {
        ArrayList<AppEntity> list = new ArrayList<AppEntity>();
        try {
            JSONArray data = new JSONObject(json).optJSONArray("data");
            // The null check in the loop condition covers a response without a data array, which
            // yields an empty list.
            for (int i = 0; data != null && i < data.length(); i++) {
                JSONObject jo = data.getJSONObject(i);
                AppEntity app = new AppEntity();
                // optString never returns null, so an absent key still leaves each field non-null.
                app.name = jo.optString("name");
                app.describe = jo.optString("describe");
                app.download = jo.optString("download");
                app.icon = jo.optString("icon");
                list.add(app);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDownload() {
        return download;
    }

    public String getIcon() {
        return icon;
    }
}
