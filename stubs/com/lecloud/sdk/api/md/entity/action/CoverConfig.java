// Stand-in for the LeCloud video SDK's CoverConfig: the pictures laid over a video (logo, loading
// picture, watermarks).
package com.lecloud.sdk.api.md.entity.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CoverConfig implements Parcelable {

    private WaterConfig logoConfig;
    private WaterConfig loadingConfig;
    private List<WaterConfig> waterMarks;

    public CoverConfig() {
    }

    public WaterConfig getLogoConfig() {
        return logoConfig;
    }

    public void setLogoConfig(WaterConfig logoConfig) {
        this.logoConfig = logoConfig;
    }

    public WaterConfig getLoadingConfig() {
        return loadingConfig;
    }

    public void setLoadingConfig(WaterConfig loadingConfig) {
        this.loadingConfig = loadingConfig;
    }

    public List<WaterConfig> getWaterMarks() {
        return waterMarks;
    }

    public void setWaterMarks(List<WaterConfig> waterMarks) {
        this.waterMarks = waterMarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(logoConfig, flags);
        dest.writeParcelable(loadingConfig, flags);
        dest.writeTypedList(waterMarks);
    }

    public static final Creator<CoverConfig> CREATOR = new Creator<CoverConfig>() {
        @Override
        public CoverConfig createFromParcel(Parcel source) {
            CoverConfig c = new CoverConfig();
            c.logoConfig = source.readParcelable(WaterConfig.class.getClassLoader());
            c.loadingConfig = source.readParcelable(WaterConfig.class.getClassLoader());
            c.waterMarks = source.createTypedArrayList(WaterConfig.CREATOR);
            return c;
        }

        @Override
        public CoverConfig[] newArray(int size) {
            return new CoverConfig[size];
        }
    };
}
