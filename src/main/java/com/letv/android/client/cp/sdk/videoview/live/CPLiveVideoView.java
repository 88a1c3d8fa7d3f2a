/*
 * Live view whose initPlayer override builds a CPLivePlayer from the view's context for the
 * inherited playback logic to drive.
 */
package com.letv.android.client.cp.sdk.videoview.live;

import android.content.Context;

import com.lecloud.sdk.videoview.live.LiveVideoView;
import com.letv.android.client.cp.sdk.player.live.CPLivePlayer;

/**
 * SDK内置的输出视频界面的类. 使用者接口.
 */
public class CPLiveVideoView extends LiveVideoView {

    public CPLiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        player = new CPLivePlayer(context);
    }

}
