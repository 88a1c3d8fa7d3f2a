// Stand-in for the LeCloud video SDK's IMediaDataLivePlayer: a live player that can go back in time.
package com.lecloud.sdk.player;

import com.lecloud.sdk.api.timeshift.ItimeShiftListener;

public interface IMediaDataLivePlayer extends IMediaDataPlayer {

    void seekTimeShift(long seekTime);

    void setTimeShiftListener(ItimeShiftListener listener);
}
