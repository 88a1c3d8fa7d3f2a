// Stand-in for the LeCloud video SDK's ActionLivePlayer (a live activity). The video cloud is not here
// to describe the activity: the stand-in takes it as on, with one live on air, the activity itself.
package com.lecloud.sdk.player.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.api.status.ActionStatusListener;
import com.lecloud.sdk.player.IMediaDataActionPlayer;

import java.util.ArrayList;
import java.util.List;

public class ActionLivePlayer extends LivePlayer implements IMediaDataActionPlayer {

    /** Media data of an activity is in (an ActionInfo under "data"). */
    public static final int EVENT_ACTION_MEDIA_DATA = 6003;

    private ActionStatusListener actionStatusListener;

    public ActionLivePlayer(Context context) {
        super(context);
    }

    @Override
    public void setDataSource(Bundle bundle) {
        List<LiveInfo> lives = new ArrayList<LiveInfo>();
        lives.add(new LiveInfo(bundle.getString("actionId"), 1));
        Bundle data = new Bundle();
        data.putParcelable("data", new ActionInfo(1, lives));
        notifyEvent(EVENT_ACTION_MEDIA_DATA, data);
    }

    @Override
    public void setDataSourceByLiveId(String liveId) {
        requestLive(liveId);
    }

    /** No cloud tells of a change of state, so the listener is kept but never told. */
    @Override
    public void setActionStatusListener(ActionStatusListener listener) {
        actionStatusListener = listener;
    }
}
