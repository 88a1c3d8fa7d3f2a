// Stand-in for the LeCloud skin library's panorama on-demand view. No panorama is drawn here: it plays
// through the stand-in player.
package com.lecloud.skin.videoview.pano.vod;

import android.content.Context;

import com.lecloud.sdk.player.BasePlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class PanoVodVideoView extends BaseMediaDataVideoView {

    public PanoVodVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        player = new BasePlayer(context);
    }
}
