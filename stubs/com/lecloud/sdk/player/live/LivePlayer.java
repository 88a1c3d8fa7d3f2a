// Stand-in for the LeCloud video SDK's LivePlayer. The video cloud is not here to describe a live:
// the stand-in takes the asked live as on air, with one stream, the standard rate, and plays it
// as BasePlayer does (nothing is drawn). Going back in time is not possible without the cloud.
package com.lecloud.sdk.player.live;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.live.Stream;
import com.lecloud.sdk.api.timeshift.ItimeShiftListener;
import com.lecloud.sdk.player.BasePlayer;
import com.lecloud.sdk.player.IMediaDataLivePlayer;

import java.util.ArrayList;
import java.util.List;

public class LivePlayer extends BasePlayer implements IMediaDataLivePlayer {

    /** Media data of a live is in (a LiveInfo under "data"). */
    public static final int EVENT_LIVE_MEDIA_DATA = 6001;
    /** The one rate of the stand-in: the standard rate, under the name the screens look for. */
    public static final String STANDARD_RATE = "standard";
    public static final String STANDARD_RATE_NAME = "标清";

    public LivePlayer(Context context) {
        super(context);
    }

    @Override
    public void setDataSource(Bundle bundle) {
        requestLive(bundle.getString("liveId"));
    }

    protected void requestLive(String liveId) {
        List<Stream> streams = new ArrayList<Stream>();
        streams.add(new Stream(STANDARD_RATE, STANDARD_RATE_NAME));
        Bundle data = new Bundle();
        data.putParcelable("data", new LiveInfo(1, null, streams));
        notifyEvent(EVENT_LIVE_MEDIA_DATA, data);
    }

    @Override
    public void setDataSourceByRate(String rateType) {
        prepare();
    }

    @Override
    public void seekTimeShift(long seekTime) {
    }

    @Override
    public void setTimeShiftListener(ItimeShiftListener listener) {
    }
}
