// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

/** Holds the context the player opens its media with. */
public class DefaultRenderersFactory {
    /**
     * Only keeps a context; no renderers are built.
     */
    final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
