/*
 * Extends the video holder contract with access to the backing CPVideo response object.
 */
package com.letv.android.client.cp.sdk.api.md.entity.vod;

import com.lecloud.sdk.api.md.entity.vod.VideoHolder;
import com.letv.android.client.cp.sdk.api.md.entity.vod.cp.CPVideo;

public interface CPVideoHolder extends VideoHolder {

    CPVideo getSaasVideo();

}
