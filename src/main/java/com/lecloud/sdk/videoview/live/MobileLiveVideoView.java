/*
 * Plays a mobile live stream through MobileLivePlayer, with no media-data interception or
 * time-shift. Cache and delay settings work as in LiveVideoView: the setters store values, and
 * notifyPlayerEvent pushes all four to the player when event 208 arrives.
 */
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.player.live.MobileLivePlayer;
import com.lecloud.sdk.videoview.base.BaseMediaDataVideoView;

public class MobileLiveVideoView extends BaseMediaDataVideoView {
    // MediaPlayer buffer变化
    private int mWaterMarkHight = 800;
    private int mWaterMarkLow = 200;
    private int mMaxDelayTime = 1000;
    private int mCachePreSize = 500;
    private int mCacheMaxSize = 10000;

    public MobileLiveVideoView(Context context) {
        super(context);
    }

    /**
     * The custom id is set only after the base constructor has run.
     */
    public MobileLiveVideoView(Context context, String customId) {
        super(context);
        setCustomId(customId);
    }

    @Override
    protected void initPlayer() {
        player = new MobileLivePlayer(context);
    }

    /**
     * Only stores the values, so a call after event 208 has no effect until that event fires
     * again.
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
        // Sends the stored or default settings to the player once the base class has processed the
        // event.
        if (event == 208) {
            player.setCacheWatermark(mWaterMarkHight, mWaterMarkLow);
            player.setCachePreSize(mCachePreSize);
            player.setMaxDelayTime(mMaxDelayTime);
            player.setCacheMaxSize(mCacheMaxSize);
        }
    }

}
