// Stand-in for the LeCloud video SDK's IMediaDataActionPlayer: a player of a live activity (an event
// that holds one or more lives).
package com.lecloud.sdk.player;

import com.lecloud.sdk.api.status.ActionStatusListener;

public interface IMediaDataActionPlayer extends IMediaDataLivePlayer {

    void setDataSourceByLiveId(String liveId);

    void setActionStatusListener(ActionStatusListener listener);
}
