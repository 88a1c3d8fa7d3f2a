// Stand-in for the LeCloud video SDK's Playerinfo: the player's dressing of a video (logo, loading
// picture, watermarks).
package com.lecloud.sdk.api.md.entity.vod.saas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Playerinfo {

    /** The logo: its picture, link and position. */
    public static class Logo {
        private final String pic;
        private final String url;
        private final String pos;

        Logo(String pic, String url, String pos) {
            this.pic = pic;
            this.url = url;
            this.pos = pos;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }

        public String getPos() {
            return pos;
        }
    }

    private Logo logo = new Logo("", "", "");
    private String loadingpic;
    private final List<Watermark> watermark = new ArrayList<Watermark>();

    public static Playerinfo fromJson(JSONObject json) {
        Playerinfo info = new Playerinfo();
        JSONObject logo = json.optJSONObject("logo");
        if (logo != null) {
            info.logo = new Logo(logo.optString("pic"), logo.optString("url"), logo.optString("pos"));
        }
        info.loadingpic = json.optString("loadingpic");
        JSONArray marks = json.optJSONArray("watermark");
        for (int i = 0; marks != null && i < marks.length(); i++) {
            JSONObject m = marks.optJSONObject(i);
            if (m != null) {
                info.watermark.add(new Watermark(m.optString("url"), m.optString("position")));
            }
        }
        return info;
    }

    public Logo getLogo() {
        return logo;
    }

    public String getLoadingpic() {
        return loadingpic;
    }

    public List<Watermark> getWatermark() {
        return watermark;
    }
}
