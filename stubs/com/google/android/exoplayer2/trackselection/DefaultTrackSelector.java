// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.trackselection;

/** Track choice; MediaPlayer picks the tracks by itself. */
public class DefaultTrackSelector {
}
