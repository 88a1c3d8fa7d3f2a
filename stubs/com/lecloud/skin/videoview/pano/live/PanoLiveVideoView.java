// Stand-in for the LeCloud skin library's panorama live view. No panorama is drawn here: it is the
// plain live view.
package com.lecloud.skin.videoview.pano.live;

import android.content.Context;

import com.lecloud.sdk.videoview.live.LiveVideoView;

public class PanoLiveVideoView extends LiveVideoView {

    public PanoLiveVideoView(Context context) {
        super(context);
    }
}
