// Stand-in for the LeCloud skin library's panorama live-activity view. No panorama is drawn here: it
// is the plain live-activity view.
package com.lecloud.skin.videoview.pano.live;

import android.content.Context;

import com.lecloud.sdk.videoview.live.ActionLiveVideoView;

public class PanoActionLiveVideoView extends ActionLiveVideoView {

    public PanoActionLiveVideoView(Context context) {
        super(context);
    }
}
