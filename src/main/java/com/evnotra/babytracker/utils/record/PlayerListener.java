/*
 * Callbacks an MP3RadioStreamPlayer makes: start, pause, stop and idle follow its state changes,
 * buffering when a source begins preparing, and error when setting or playing the source fails;
 * all have empty defaults, so a listener overrides only those it needs.
 */
package com.evnotra.babytracker.utils.record;

/**
 * What an {@link MP3RadioStreamPlayer} tells about its playback; each callback is optional.
 */
public interface PlayerListener {

    default void onPlayerStart(MP3RadioStreamPlayer player) {
    }

    default void onPlayerPause(MP3RadioStreamPlayer player) {
    }

    default void onPlayerStop(MP3RadioStreamPlayer player) {
    }

    default void onPlayerError(MP3RadioStreamPlayer player) {
    }

    /** Preparing the source (reading a file or buffering a stream) before playing. */
    default void onPlayerBuffering(MP3RadioStreamPlayer player) {
    }

    /** Released: nothing to play until a source is set again. */
    default void onPlayerIdle(MP3RadioStreamPlayer player) {
    }
}
