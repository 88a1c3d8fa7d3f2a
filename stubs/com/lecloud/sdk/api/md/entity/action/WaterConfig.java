// Stand-in for the LeCloud video SDK's WaterConfig: a picture laid over the video (logo, loading
// picture or watermark): its url, link and position.
package com.lecloud.sdk.api.md.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

public class WaterConfig implements Parcelable {

    private final String picUrl;
    private final String link;
    private final String position;

    public WaterConfig(String picUrl, String link, String position) {
        this.picUrl = picUrl;
        this.link = link;
        this.position = position;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLink() {
        return link;
    }

    public String getPosition() {
        return position;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
        dest.writeString(link);
        dest.writeString(position);
    }

    public static final Creator<WaterConfig> CREATOR = new Creator<WaterConfig>() {
        @Override
        public WaterConfig createFromParcel(Parcel source) {
            return new WaterConfig(source.readString(), source.readString(), source.readString());
        }

        @Override
        public WaterConfig[] newArray(int size) {
            return new WaterConfig[size];
        }
    };
}
