/*
 * Wraps one platform MediaPlayer at a time and keeps a State beside it, so play, pause, stop and
 * release each check the current state before acting. play builds a fresh player for the data
 * source and prepares it asynchronously; the prepared callback starts it only while the state is
 * still Buffering. Every state change goes through setState, which tells the listener, except the
 * error paths, which set Stopped directly and report onPlayerError instead.
 */
package com.evnotra.babytracker.utils.record;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one MP3 recording, from a local path or a URL, through the platform MediaPlayer, and tells
 * its listener when it buffers, starts, pauses, stops or fails.
 */
public class MP3RadioStreamPlayer {

    public enum State {
        Idle, Buffering, Playing, Paused, Stopped
    }

    private MediaPlayer mediaPlayer;
    private String dataSource;
    private boolean looping;
    private boolean autoPlay;
    private State state = State.Idle;
    private PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /** The recording to play next; with auto play on, it starts at once. */
    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
        // The current playback is stopped first because play returns early while Playing or
        // Buffering and would keep the old source.
        if (autoPlay) {
            stop();
            play();
        }
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public State getState() {
        return state;
    }

    /** Starts the data source from its beginning, or goes on after a pause. */
    public void play() {
        // Resuming reuses the paused player instead of preparing the source again.
        if (state == State.Paused && mediaPlayer != null) {
            mediaPlayer.start();
            setState(State.Playing);
            return;
        }
        if (state == State.Playing || state == State.Buffering) {
            return;
        }
        // Any old player is freed before a new one is made, so at most one MediaPlayer is held.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            // If stop or release ran while preparing, the state is no longer Buffering and the
            // prepared player is not started.
            if (state == State.Buffering) {
                mp.start();
                setState(State.Playing);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Without looping, a finished playback releases the player and ends in Stopped.
            if (!looping) {
                stop();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            // Returning true marks the error handled; the state is set directly so the listener
            // gets onPlayerError rather than onPlayerStop.
            releasePlayer();
            state = State.Stopped;
            if (listener != null) {
                listener.onPlayerError(this);
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(dataSource);
            // Buffering is set before prepareAsync so the prepared callback finds it; a failing
            // setDataSource skips straight to the catch.
            setState(State.Buffering);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            state = State.Stopped;
            if (listener != null) {
                listener.onPlayerError(this);
            }
        }
    }

    public void pause() {
        if (state == State.Playing && mediaPlayer != null) {
            mediaPlayer.pause();
            setState(State.Paused);
        }
    }

    public void stop() {
        // In these states there is nothing to release, and a repeated onPlayerStop is avoided.
        if (state == State.Idle || state == State.Stopped) {
            return;
        }
        releasePlayer();
        setState(State.Stopped);
    }

    public void release() {
        releasePlayer();
        setState(State.Idle);
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void setState(State newState) {
        state = newState;
        if (listener == null) {
            return;
        }
        switch (newState) {
            case Buffering:
                listener.onPlayerBuffering(this);
                break;
            case Playing:
                listener.onPlayerStart(this);
                break;
            case Paused:
                listener.onPlayerPause(this);
                break;
            case Stopped:
                listener.onPlayerStop(this);
                break;
            default:
                listener.onPlayerIdle(this);
                break;
        }
    }
}
