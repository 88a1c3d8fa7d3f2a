// Stand-in for the LeCloud video SDK's player: what every player of the stand-in can do.
package com.lecloud.sdk.player;

import android.os.Bundle;

public interface IPlayer {

    /** Receives the player's events (the codes of VideoViewListener.onStateResult). */
    interface PlayerListener {
        void onEvent(int event, Bundle bundle);
    }

    void setPlayerListener(PlayerListener listener);

    void setDataSource(Bundle bundle);

    void start();

    void pause();

    void resume();

    boolean isPlaying();

    void stop();

    void release();

    void setCacheWatermark(int high, int low);

    void setMaxDelayTime(int time);

    void setCachePreSize(int size);

    void setCacheMaxSize(int size);
}
