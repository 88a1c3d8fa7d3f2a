/*
 * Subclass of PanoActionLiveVideoView that adds no behavior; its constructor only passes the
 * context on.
 */
package com.letv.android.client.cp.sdk.videoview.live;

import android.content.Context;

import com.lecloud.skin.videoview.pano.live.PanoActionLiveVideoView;

/**
 * SDK内置的输出视频界面的类. 使用者接口.
 */
public class CPPanoActionLiveVideoView extends PanoActionLiveVideoView {
    public CPPanoActionLiveVideoView(Context context) {
        super(context);
    }

}
