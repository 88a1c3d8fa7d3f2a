// Stand-in for the LeCloud video SDK's VideoViewListener: what a video view reports to its screen.
package com.lecloud.sdk.videoview;

import android.os.Bundle;

import java.util.LinkedHashMap;

public interface VideoViewListener {

    /** A player event (205 error, 206 status with "status_code", 208 prepared, 6001/6003 media data). */
    void onStateResult(int event, Bundle bundle);

    /** Picks one of the rates (key: rate type, value: its name); an empty answer keeps the default. */
    String onGetVideoRateList(LinkedHashMap<String, String> rateList);
}
