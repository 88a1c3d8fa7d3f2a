// Stand-in for the LeTV cloud-platform SDK's CPActionLivePlayer: the LeCloud ActionLivePlayer
// stand-in as is.
package com.letv.android.client.cp.sdk.player.live;

import android.content.Context;

import com.lecloud.sdk.player.live.ActionLivePlayer;

public class CPActionLivePlayer extends ActionLivePlayer {

    public CPActionLivePlayer(Context context) {
        super(context);
    }
}
