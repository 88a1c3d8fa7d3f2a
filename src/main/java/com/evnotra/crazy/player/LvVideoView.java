/*
 * Turns live media data into rate choices: when live media data arrives, it copies the name and
 * type of each stream into two parallel lists and passes them, together with the LiveInfo, to an
 * optional listener. A caller can then switch the live source by passing one of those rate types
 * to setVideoRate.
 */
package com.evnotra.crazy.player;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.live.Stream;
import com.lecloud.sdk.player.IMediaDataPlayer;
import com.letv.android.client.cp.sdk.videoview.live.CPActionLiveVideoView;

import java.util.ArrayList;
import java.util.List;

 public class LvVideoView extends CPActionLiveVideoView {
    /**
     * Gets the rates as two lists that line up by index, so types.get(i) and names.get(i) describe
     * the same stream; getRate is always called before getLiveInfo.
     */
    public interface OnGetRateListener {
        void getRate(List<String> types, List<String> names);

        void getLiveInfo(LiveInfo liveInfo);
    }

    OnGetRateListener getRateListener;
    List<String> ratesType = new ArrayList<>();
    List<String> ratesName = new ArrayList<>();

    public LvVideoView(Context context) {
        super(context);
        requestDisallowInterceptTouchEvent(false);
    }

 
    @Override
    protected void onInterceptMediaDataSuccess(int i, Bundle bundle) {
        super.onInterceptMediaDataSuccess(i, bundle);
    }

    @Override
    protected void onInterceptLiveMediaDataSuccess(int i, Bundle bundle) {
        super.onInterceptLiveMediaDataSuccess(i, bundle);
        LiveInfo info = bundle.getParcelable("data");
        List<Stream> streams = info.getStreams();
        // Both lists are cleared together before refilling, so they stay the same length and each
        // callback replaces the previous rates instead of appending to them.
        ratesType.clear();
        ratesName.clear();
        for (Stream stream : streams) {
            ratesName.add(stream.getRateName());
            ratesType.add(stream.getRateType());
        }
        // The lists are refreshed even when no listener is set, so getRatesType and getRatesName
        // still reflect the latest data.
        if (null != getRateListener) {
            getRateListener.getRate(ratesType, ratesName);
            getRateListener.getLiveInfo(info);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false means this view never takes touch events away from its children.
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch events are not handled by this view
        return false;
    }

    public void setOnGetRateListener(OnGetRateListener listener) {
        this.getRateListener = listener;
    }

    /**
     * The rate type is expected to be one of the values collected in ratesType; the player field
     * is cast to IMediaDataPlayer to reach setDataSourceByRate.
     */
    public void setVideoRate(String rateType) {
        ((IMediaDataPlayer) player).setDataSourceByRate(rateType);
    }

    /**
     * Returns the live list, which is cleared and refilled on the next data callback.
     */
    public List<String> getRatesType() {
        return ratesType;
    }

    public List<String> getRatesName() {
        return ratesName;
    }
}
