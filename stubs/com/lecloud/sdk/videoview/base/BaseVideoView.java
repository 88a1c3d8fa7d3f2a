// Stand-in for the LeCloud video SDK's BaseVideoView: the view that holds a player and tells its
// screen of the player's events. The stand-in players draw nothing, so the view stays empty.
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.lecloud.sdk.api.timeshift.ItimeShiftListener;
import com.lecloud.sdk.player.IPlayer;
import com.lecloud.sdk.videoview.VideoViewListener;

public abstract class BaseVideoView extends FrameLayout {

    protected Context context;
    protected IPlayer player;
    protected VideoViewListener videoViewListener;
    protected String customId;

    public BaseVideoView(Context context) {
        super(context);
        this.context = context;
        initPlayer();
        player.setPlayerListener(new IPlayer.PlayerListener() {
            @Override
            public void onEvent(int event, Bundle bundle) {
                notifyPlayerEvent(event, bundle);
            }
        });
    }

    /** Sets the player. */
    protected abstract void initPlayer();

    public void setVideoViewListener(VideoViewListener listener) {
        videoViewListener = listener;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setDataSource(Bundle bundle) {
        player.setDataSource(bundle);
    }

    protected void notifyPlayerEvent(int event, Bundle bundle) {
        if (videoViewListener != null) {
            videoViewListener.onStateResult(event, bundle);
        }
    }

    public void onStart() {
        player.start();
    }

    public void onResume() {
        player.resume();
    }

    public void onPause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void stopAndRelease() {
        player.stop();
        player.release();
    }

    /** Only a live can go back in time. */
    public void seekTimeShift(long seekTime) {
    }

    public void setTimeShiftListener(ItimeShiftListener timeShiftListener) {
    }

    public void setCacheWatermark(int high, int low) {
        player.setCacheWatermark(high, low);
    }

    public void setMaxDelayTime(int time) {
        player.setMaxDelayTime(time);
    }

    public void setCachePreSize(int size) {
        player.setCachePreSize(size);
    }

    public void setCacheMaxSize(int size) {
        player.setCacheMaxSize(size);
    }
}
