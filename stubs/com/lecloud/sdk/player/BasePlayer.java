// Stand-in for the LeCloud video SDK's players. No video cloud and no decoder are here: a data source
// is ready at once (event 208, told on the main thread as a player would), start and pause only keep
// the playing state, and nothing is drawn.
package com.lecloud.sdk.player;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class BasePlayer implements IPlayer {

    public static final int EVENT_PREPARED = 208;

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    protected int cacheWatermarkHigh;
    protected int cacheWatermarkLow;
    protected int maxDelayTime;
    protected int cachePreSize;
    protected int cacheMaxSize;

    public BasePlayer(Context context) {
        this.context = context;
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDataSource(Bundle bundle) {
        prepare();
    }

    /** Drops what played before; the new source is ready on the next turn of the main loop. */
    protected void prepare() {
        prepared = false;
        playing = false;
        notifyEvent(EVENT_PREPARED, new Bundle());
    }

    protected void notifyEvent(final int event, final Bundle bundle) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (event == EVENT_PREPARED) {
                    prepared = true;
                }
                if (listener != null) {
                    listener.onEvent(event, bundle);
                }
            }
        });
    }

    @Override
    public void start() {
        playing = prepared;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void stop() {
        playing = false;
        prepared = false;
    }

    @Override
    public void release() {
        stop();
        released = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setCacheWatermark(int high, int low) {
        cacheWatermarkHigh = high;
        cacheWatermarkLow = low;
    }

    @Override
    public void setMaxDelayTime(int time) {
        maxDelayTime = time;
    }

    @Override
    public void setCachePreSize(int size) {
        cachePreSize = size;
    }

    @Override
    public void setCacheMaxSize(int size) {
        cacheMaxSize = size;
    }
}
