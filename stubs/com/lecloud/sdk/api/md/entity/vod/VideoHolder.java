// Stand-in for the LeCloud video SDK's VideoHolder: what a player reads of an on-demand video.
package com.lecloud.sdk.api.md.entity.vod;

import com.lecloud.sdk.api.md.entity.action.CoverConfig;
import com.lecloud.sdk.api.md.entity.vod.cloud.Video;

import java.util.LinkedHashMap;

public interface VideoHolder {

    CoverConfig getCoverConfig();

    String getArk();

    String getCid();

    String getPid();

    String getVideoId();

    String getTitle();

    String getUserId();

    String getAutoPlay();

    String getDefaultVtype();

    boolean isDownload();

    /** The rates: rate type to rate name. */
    LinkedHashMap<String, String> getVtypes();

    String getUrl(String vtype);

    Video getCloudVideo();

    String getVideoDuration();

    String getUU();

    String getVU();

    boolean isPano();

    String getBusinessline();
}
