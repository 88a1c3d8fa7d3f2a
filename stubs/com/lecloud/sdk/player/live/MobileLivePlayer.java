// Stand-in for the LeCloud video SDK's MobileLivePlayer (a live sent from a phone): plays as
// BasePlayer does, nothing is drawn.
package com.lecloud.sdk.player.live;

import android.content.Context;

import com.lecloud.sdk.player.BasePlayer;

public class MobileLivePlayer extends BasePlayer {

    public MobileLivePlayer(Context context) {
        super(context);
    }
}
