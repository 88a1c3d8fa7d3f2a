// Stand-in for the LeTV cloud-platform SDK's CPLivePlayer: the LeCloud LivePlayer stand-in as is.
package com.letv.android.client.cp.sdk.player.live;

import android.content.Context;

import com.lecloud.sdk.player.live.LivePlayer;

public class CPLivePlayer extends LivePlayer {

    public CPLivePlayer(Context context) {
        super(context);
    }
}
