/*
 * Holds a parsed video-detail response (status code, message, data payload, timestamp) and adapts
 * it to the VideoHolder contract. fromJson fills the response fields, then calls parseCover to
 * build a CoverConfig of logo, loading picture and watermarks from the payload's player info. The
 * unique and vu ids are not read from JSON; callers set them through setUu and setVu. Most
 * accessors read straight through getData().getVideoInfo(), so they depend on data having been
 * parsed. The object is Parcelable, and the parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.letv.android.client.cp.sdk.api.md.entity.vod.cp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.entity.action.CoverConfig;
import com.lecloud.sdk.api.md.entity.action.WaterConfig;
import com.lecloud.sdk.api.md.entity.vod.cloud.Video;
import com.lecloud.sdk.api.md.entity.vod.saas.Data;
import com.lecloud.sdk.api.md.entity.vod.saas.Medialist;
import com.lecloud.sdk.api.md.entity.vod.saas.Playerinfo;
import com.lecloud.sdk.api.md.entity.vod.saas.Watermark;
import com.letv.android.client.cp.sdk.api.md.entity.vod.CPVideoHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class CPVideo implements Parcelable, CPVideoHolder {

    /**
     * isError reports true for any nonzero code.
     */
    protected int code;//返回状态码
    protected String message;//返回状态描述
    protected Data data;
    protected int timestamp;

    /**
     * Built by parseCover; stays null when the payload or its player info is missing.
     */
    private CoverConfig coverConfig;

    /**
     * Set only through setUu/setVu and returned by getUU/getVU; not filled from JSON.
     */
    private String uniqueId;
    private String vuId;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    @Override
    public CoverConfig getCoverConfig() {
        return coverConfig;
    }

    public CPVideo() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; adding or reordering a
     * field on one side only shifts every later field.
     */
    protected CPVideo(Parcel in) {
        code = in.readInt();
        message = in.readString();
        data = in.readParcelable(Data.class.getClassLoader());
        timestamp = in.readInt();
        coverConfig = in.readParcelable(CoverConfig.class.getClassLoader());
        uniqueId = in.readString();
        vuId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeParcelable(data, flags);
        dest.writeInt(timestamp);
        dest.writeParcelable(coverConfig,flags);
        dest.writeString(uniqueId);
        dest.writeString(vuId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CPVideo> CREATOR = new Creator<CPVideo>() {
        @Override
        public CPVideo createFromParcel(Parcel in) {
            return new CPVideo(in);
        }

        @Override
        public CPVideo[] newArray(int size) {
            return new CPVideo[size];
        }
    };

    /**
     * optInt yields 0 and optString an empty string for absent keys, so a response with no code
     * counts as success. Data is parsed only when the data key holds an object; otherwise it stays
     * null and parseCover leaves coverConfig null.
     */
    public static CPVideo fromJson(JSONObject jsonObject) {
        CPVideo video = new CPVideo();
        video.code = jsonObject.optInt("code");
        video.message = jsonObject.optString("message");
        if (jsonObject.optJSONObject("data") != null) {
            video.data = Data.fromJson(jsonObject.optJSONObject("data"));
        }

        video.timestamp = jsonObject.optInt("timestamp");

        // Must run after data is assigned, since it reads player info from it.
        parseCover(video);

        return video;
    }

    /**
     * The logo is kept only when its picture is non-empty, and the loading picture gets an empty
     * link and position. Each watermark with a non-empty url becomes a WaterConfig of url, empty
     * link and its position, and the rest are dropped. The list can be empty, but it is set
     * whenever player info exists.
     */
    protected static void parseCover(CPVideo video) {
        if (video.getData() == null) {
            return;
        }
        Playerinfo playerInfo = video.getData().getPlayerInfo();
        if (playerInfo == null) {
            return;
        }
        video.coverConfig = new CoverConfig();
        if (!TextUtils.isEmpty(playerInfo.getLogo().getPic())) {
            video.coverConfig.setLogoConfig(new WaterConfig(playerInfo.getLogo().getPic(), playerInfo.getLogo().getUrl(), playerInfo.getLogo().getPos()));
        }
        if (!TextUtils.isEmpty(playerInfo.getLoadingpic())) {
            video.coverConfig.setLoadingConfig(new WaterConfig(playerInfo.getLoadingpic(),"",""));
        }

        List<WaterConfig> waterMarks = new ArrayList<WaterConfig>();
        for (Watermark mark : playerInfo.getWatermark()) {
            if (!TextUtils.isEmpty(mark.getUrl())) {
                waterMarks.add(new WaterConfig(mark.getUrl(), "", mark.getPosition()));
            }
        }
        video.coverConfig.setWaterMarks(waterMarks);
    }

    @Override
    public String getArk() {
        return getData().getVideoInfo().getArk();
    }

    @Override
    public String getCid() {
        return getData().getVideoInfo().getCid();
    }

    @Override
    public String getPid() {
        return getData().getVideoInfo().getPid();
    }

    @Override
    public String getVideoId() {
        return getData().getVideoInfo().getVid();
    }

    @Override
    public String getTitle() {
        return getData().getVideoInfo().getName();
    }

    @Override
    public String getUserId() {
        return getData().getUserInfo().getUserId();
    }

    @Override
    public String getAutoPlay() {
        return "1";
    }

    @Override
    public String getDefaultVtype() {
        return getData().getVideoInfo().getDefaultvtype();
    }

    @Override
    public boolean isDownload() {
        // Only the exact string "1" counts as downloadable; null or any other value gives false.
        return "1".equals(getData().getVideoInfo().getIsdownload());
    }

    /**
     * Maps each vtype to its definition in medialist order. A repeated vtype keeps its first
     * position but takes the later definition, so entries (a,x),(b,y),(a,z) give {a=z, b=y}.
     */
    @Override
    public LinkedHashMap<String, String> getVtypes() {
        LinkedHashMap<String, String> mediaLists = new LinkedHashMap<String, String>();
        for (Medialist medialist : getData().getVideoInfo().getMedialist()) {
            mediaLists.put(medialist.getVtype(), medialist.getDefinition());
        }
        return mediaLists;
    }

    /**
     * Returns the first url of the first media entry whose vtype matches and whose url list is
     * non-empty. A matching entry with an empty list is skipped, and null comes back when nothing
     * qualifies.
     */
    @Override
    public String getUrl(String currentVtype) {
        String url = null;
        for (Medialist medialist : getData().getVideoInfo().getMedialist()) {
            if (medialist.getVtype().equals(currentVtype)) {
                if (medialist.getUrllist() != null && medialist.getUrllist().size() > 0) {
                    url = medialist.getUrllist().get(0).getUrl();
                    break;
                }
            }
        }
        return url;
    }

    /**
     * Returns null; this holder exposes itself through getSaasVideo instead.
     */
    @Override
    public Video getCloudVideo() {
        return null;
    }

    @Override
    public CPVideo getSaasVideo() {
        return this;
    }

    @Override
    public String getVideoDuration() {
        return getData().getVideoInfo().getDuration();
    }

    @Override
    public String getUU() {
        return uniqueId;
    }

    @Override
    public String getVU() {
        return vuId;
    }

    @Override
    public boolean isPano() {
        return "1".equals(getData().getVideoInfo().getPa());
    }

    @Override
    public String getBusinessline() {
        return getData().getVideoInfo().getBusinessline();
    }

    public boolean isError() {
        return code != 0;
    }

    public void setUu(String uuId) {
        this.uniqueId = uuId;
    }

    public void setVu(String vuId) {
        this.vuId = vuId;
    }
}
