/*
 * Plays an interactive live activity that groups several live streams. When the base view reports
 * media data with code 6003, it reads the ActionInfo and, if the activity state is 1, picks the
 * first live whose status is 1 and hands its id to the action player. Other activity states go to
 * processActionStatus, and lives that cannot play go to processLiveStatus, an empty hook in this
 * class. Status changes pushed by the player's listener also go to processActionStatus.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.api.status.ActionStatus;
import com.lecloud.sdk.api.status.ActionStatusListener;
import com.lecloud.sdk.player.IMediaDataActionPlayer;
import com.lecloud.sdk.player.live.ActionLivePlayer;

import java.util.List;

/**
 * 互动直播播放View
 */

public class ActionLiveVideoView extends LiveVideoView {

    public static final String TAG = "ActionLiveVideoView";

    protected String currentLiveId;

    public ActionLiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        // The cast below works because ActionLivePlayer is used in place of LiveVideoView's
        // LivePlayer and implements IMediaDataActionPlayer.
        player = new ActionLivePlayer(context);
        ((IMediaDataActionPlayer)player).setActionStatusListener(new ActionStatusListener() {

            @Override
            public void onChange(ActionStatus actionStatus) {
                processActionStatus(actionStatus.getStatus());
            }
        });
    }

    @Override
    protected void onInterceptMediaDataSuccess(int code, Bundle event) {
        // super runs first, so code 6001 is still handled by LiveVideoView before the 6003 check.
        super.onInterceptMediaDataSuccess(code, event);
        if (code == 6003) {
            onInterceptActionMediaDataSuccess(code, event);
        }
    }

    protected void onInterceptActionMediaDataSuccess(int code, Bundle event) {
        // Expects the bundle to carry an ActionInfo under "data". A missing value would make the
        // next line throw.
        ActionInfo actionInfo = event.getParcelable("data");
        if (actionInfo.getActivityState() == 1) {
            LiveInfo liveInfo = getFirstEnableLive(actionInfo);
            if (liveInfo != null && liveInfo.getStatus() == 1) {
                setDataSourceByLiveId(liveInfo.getLiveId());
            } else {
                // -1 stands for an activity with no lives at all. Otherwise this is the status of
                // the last live in the list.
                processLiveStatus(liveInfo == null ? -1 : liveInfo.getStatus());
            }
        } else {
            processActionStatus(actionInfo.getActivityState());
        }

    }


    /**
     * 得到本次活动第一个可用的直播；没有可用的直播时返回最后一个
     * 
     * @param actionInfo
     * @return
     */
    private LiveInfo getFirstEnableLive(ActionInfo actionInfo) {
        // Keeps overwriting result until it sees status 1. For example, statuses [0, 1, 1] yield
        // the second live and [0, 2] yield the last one, which has status 2, while an empty list
        // yields null.
        List<LiveInfo> infos = actionInfo.getLiveInfos();
        LiveInfo result = null;
        for (LiveInfo liveInfo : infos) {
            result = liveInfo;
            if (liveInfo.getStatus() == 1) {
                break;
            }
        }
        return result;
    }

    /**
     * 设置直播源
     * 
     * @param liveId
     */
    protected void setDataSourceByLiveId(String liveId) {
        // Records the id before switching the player, so subclasses can tell which live is
        // current.
        this.currentLiveId = liveId;
        ((IMediaDataActionPlayer)player).setDataSourceByLiveId(liveId);
    };

    /**
     * 根据返回码处理直播状态
     * 
     * @param liveCode
     */
    protected void processLiveStatus(int liveCode) {
    }


}
