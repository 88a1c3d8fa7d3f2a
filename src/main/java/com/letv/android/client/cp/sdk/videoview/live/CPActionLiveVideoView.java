/*
 * Action live view whose initPlayer override builds a CPActionLivePlayer from the view's context
 * for the inherited view logic to drive.
 */
package com.letv.android.client.cp.sdk.videoview.live;

import android.content.Context;

import com.lecloud.sdk.videoview.live.ActionLiveVideoView;
import com.letv.android.client.cp.sdk.player.live.CPActionLivePlayer;

public class CPActionLiveVideoView extends ActionLiveVideoView {

    public CPActionLiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        player = new CPActionLivePlayer(context);
    }

}
