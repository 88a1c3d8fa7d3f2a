// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): plays through android.media.MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** Media to play: here, the address MediaPlayer opens. */
public interface MediaSource {
    Uri getUri();
}
