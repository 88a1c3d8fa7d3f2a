// Stand-in for the LeCloud video SDK's BaseMediaDataVideoView: a video view whose stream is chosen
// from the media data the player reports (events 6001 live, 6003 activity).
package com.lecloud.sdk.videoview.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.LinkedHashMap;

public abstract class BaseMediaDataVideoView extends BaseVideoView {

    public BaseMediaDataVideoView(Context context) {
        super(context);
    }

    @Override
    protected void notifyPlayerEvent(int event, Bundle bundle) {
        super.notifyPlayerEvent(event, bundle);
        if (event == 6001 || event == 6003) {
            onInterceptMediaDataSuccess(event, bundle);
        }
    }

    protected void onInterceptMediaDataSuccess(int code, Bundle event) {
    }

    /** The rate the screen picks from vtypes (rate type to name), else the default one. */
    protected String onInterceptSelectDefiniton(LinkedHashMap<String, String> vtypes, String defaultVtype) {
        if (videoViewListener != null) {
            String rate = videoViewListener.onGetVideoRateList(vtypes);
            if (!TextUtils.isEmpty(rate)) {
                return rate;
            }
        }
        return defaultVtype;
    }
}
