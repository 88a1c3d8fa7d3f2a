/*
 * Plays a single live stream through LivePlayer. When media data with code 6001 arrives, a
 * LiveInfo whose activity state is 1 gets a definition chosen by onInterceptSelectDefiniton and is
 * played by rate. Any other state goes to processActionStatus, which does nothing here. The cache
 * and delay settings are kept in fields and reach the player only when event 208 is notified, and
 * seekTimeShift swaps in larger values before it seeks.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.timeshift.ItimeShiftListener;
import com.lecloud.sdk.player.IMediaDataLivePlayer;
import com.lecloud.sdk.player.IMediaDataPlayer;
import com.lecloud.sdk.player.live.LivePlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

/**
 * 直播视频播放View
 */
public class LiveVideoView extends BaseMediaDataVideoView {
    /**
     * Defaults sent to the player on event 208 unless the setters below replace them.
     */
    private int mWaterMarkHight = 800;
    private int mWaterMarkLow = 200;
    private int mMaxDelayTime = 1000;
    private int mCachePreSize = 500;
    private int mCacheMaxSize = 10000;

    public LiveVideoView(Context context) {
        super(context);
    }

    @Override
    protected void initPlayer() {
        player = new LivePlayer(context);
        
    }

    @Override
    protected void onInterceptMediaDataSuccess(int code, Bundle event) {
        super.onInterceptMediaDataSuccess(code, event);
        if (code == 6001) {
            onInterceptLiveMediaDataSuccess(code, event);
        }
    }

    protected void onInterceptLiveMediaDataSuccess(int code, Bundle event) {
        // Expects the bundle to carry a LiveInfo under "data".
        LiveInfo liveInfo = event.getParcelable("data");
        if (liveInfo.getActivityState() == 1) {
            String defaultDefiniton = onInterceptSelectDefiniton(liveInfo.getVtypes(), liveInfo.getDefaultVtype());
            ((IMediaDataPlayer) player).setDataSourceByRate(defaultDefiniton);
        } else {
            processActionStatus(liveInfo.getActivityState());
        }
    }

    /**
     * Empty hook, also called by ActionLiveVideoView and by its player's status listener.
     */
    protected void processActionStatus(int activityState) {
    }




    @Override
    public void seekTimeShift(long seekTime) {
        // These values overwrite any set through the setters and stay until those setters are
        // called again. They reach the player at the next event 208, not at this seek.
        mWaterMarkHight = 1000;
        mWaterMarkLow = 100;
        mMaxDelayTime = 50000;
        mCachePreSize = 1000;
        mCacheMaxSize = 40000;
        ((IMediaDataLivePlayer)player).seekTimeShift(seekTime);
    };

    @Override
    public void setTimeShiftListener(ItimeShiftListener timeShiftListener) {
        ((IMediaDataLivePlayer)player).setTimeShiftListener(timeShiftListener);
    }

    /**
     * Each setter only stores its value, and notifyPlayerEvent applies it later.
     */
    @Override
    public void setCacheWatermark(int hight, int low) {
        mWaterMarkHight = hight;
        mWaterMarkLow = low;
    }

    @Override
    public void setMaxDelayTime(int m) {
        mMaxDelayTime = m;
    }

    @Override
    public void setCachePreSize(int m) {
        mCachePreSize = m;
    }

    @Override
    public void setCacheMaxSize(int m) {
        mCacheMaxSize = m;
    }

    @Override
    protected void notifyPlayerEvent(int event, Bundle bundle) {
        super.notifyPlayerEvent(event, bundle);
        // After super handles event 208, all four stored settings are pushed to the player in one
        // batch.
        if (event == 208) {
            player.setCacheWatermark(mWaterMarkHight, mWaterMarkLow);
            player.setCachePreSize(mCachePreSize);
            player.setMaxDelayTime(mMaxDelayTime);
            player.setCacheMaxSize(mCacheMaxSize);
        }
    }
}
