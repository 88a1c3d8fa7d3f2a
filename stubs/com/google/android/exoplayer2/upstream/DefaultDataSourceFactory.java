// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/** How media is read; MediaPlayer reads files and http(s) by itself. */
public final class DefaultDataSourceFactory {
    /**
     * Both arguments are ignored here, unlike ExoPlayer's, which reads media with them.
     */
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
