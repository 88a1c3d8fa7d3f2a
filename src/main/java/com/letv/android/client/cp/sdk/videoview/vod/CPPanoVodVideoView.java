/*
 * Subclass of PanoVodVideoView that adds no behavior; its constructor only passes the context on.
 */
package com.letv.android.client.cp.sdk.videoview.vod;

import android.content.Context;

import com.lecloud.skin.videoview.pano.vod.PanoVodVideoView;

/**
 * SDK内置的输出视频界面的类. 使用者接口.
 */
public class CPPanoVodVideoView extends PanoVodVideoView {

    public CPPanoVodVideoView(Context context) {
        super(context);
    }

}
