// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/** A player with ExoPlayer's states (idle, buffering, ready, ended) over one MediaPlayer. */
public class SimpleExoPlayer implements Player {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    /** ExoPlayer's application looper: the thread that made the player, or the main one. */
    private final Handler handler = new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean prepared;

    SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    public void prepare(MediaSource source) {
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) mp.start();
            setState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            playWhenReady = playWhenReady && repeatMode != REPEAT_MODE_OFF;
            setState(STATE_ENDED);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            // Listeners see only the move to idle; ExoPlayer also reports the error through
            // onPlayerError.
            setState(STATE_IDLE);
            return true;
        });
        setState(STATE_BUFFERING);
        try {
            mediaPlayer.setDataSource(context, source.getUri());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // as ExoPlayer, a source that can't be loaded is reported on the looper after prepare returns
            MediaPlayer failed = mediaPlayer;
            handler.post(() -> {
                if (mediaPlayer == failed) setState(STATE_IDLE);
            });
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Before preparation nothing is reported; ExoPlayer tells listeners of the new
        // playWhenReady at once.
        if (prepared) {
            if (playWhenReady) {
                // Restarts from the beginning after the end, where ExoPlayer stays ended until a
                // seek.
                if (state == STATE_ENDED) mediaPlayer.seekTo(0);
                mediaPlayer.start();
                setState(STATE_READY);
            } else {
                if (mediaPlayer.isPlaying()) mediaPlayer.pause();
                setState(state);
            }
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(long positionMs) {
        // Seeks before preparation are dropped; ExoPlayer keeps the position and starts from it
        // once prepared.
        if (prepared) mediaPlayer.seekTo((int) positionMs);
    }

    public void stop() {
        boolean had = mediaPlayer != null;
        releasePlayer();
        if (had) setState(STATE_IDLE);
    }

    public void release() {
        releasePlayer();
        state = STATE_IDLE;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }
}
