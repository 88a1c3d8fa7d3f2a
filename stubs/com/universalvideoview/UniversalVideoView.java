// Stand-in for UniversalVideoView (com.universalvideoview, not served): a VideoView with a small controller bar
// (play/pause, seek bar, time).
// a() = start (the callers' name).
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {
    public UniversalVideoView(Context context) {
        super(context);
    }

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
        start();
    }

    /**
     * Only sets the player; touches do not toggle the controller here.
     */
    public void setMediaController(UniversalMediaController controller) {
        controller.setMediaPlayer(this);
    }
}
