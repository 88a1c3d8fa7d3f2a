// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

/** Buffering policy; MediaPlayer buffers by itself. */
public class DefaultLoadControl {
}
