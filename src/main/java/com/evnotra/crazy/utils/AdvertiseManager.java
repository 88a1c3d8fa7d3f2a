/*
 * Reads the cached advertisement JSON from the preferences on every call and keeps only the
 * entries for one place, in download order. showAdvertise builds on that list to put the first
 * image ad into a scrolling displayer and tag it as filled or empty.
 */
package com.evnotra.crazy.utils;

import android.view.View;

import com.evnotra.crazy.entity.Advertise;
import com.evnotra.crazy.views.AutoScrollADDisplayer;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位：启动时下载的广告(存于SPUtil的AdvertiseData)按place分到各个广告位。
 */
public class AdvertiseManager {

    private static final AdvertiseManager INSTANCE = new AdvertiseManager();

    public static AdvertiseManager getInstance() {
        return INSTANCE;
    }

    /**
     * 广告位place的广告(含文字广告)，按下载时的顺序。fid为版块，广告数据不分版块。
     */
    public List<Advertise> getAdvertiseList(String place, int fid) {
        List<Advertise> result = new ArrayList<>();
        // The stored data is parsed again on each call, so a refreshed cache shows up at once. A
        // parse that yields null leaves the result empty.
        List<Advertise> all = JsonUtil.fromJson(JsonUtils.getData(SPUtil.getDefault().getAdvertiseData()),
                new TypeToken<List<Advertise>>() {
                }.getType());
        if (all != null) {
            for (Advertise advertise : all) {
                if (advertise != null && place.equals(advertise.place)) {
                    result.add(advertise);
                }
            }
        }
        return result;
    }

    /**
     * 在轮播控件中显示广告位的第一个图片广告；没有时隐藏控件。返回显示的广告，没有时为null。
     */
    public Advertise showAdvertise(AutoScrollADDisplayer displayer, String place, int fid) {
        if (displayer == null) {
            return null;
        }
        for (Advertise advertise : getAdvertiseList(place, fid)) {
            // Text ads are skipped here. Only the first non-text ad is shown, and any later ones
            // for the place are ignored.
            if (!advertise.isTextAD()) {
                displayer.setAdvertise(advertise);
                displayer.setTag(AutoScrollADDisplayer.TAG_HAS_AD);
                displayer.setVisibility(View.VISIBLE);
                return advertise;
            }
        }
        // With no image ad, the displayer is both tagged as empty and removed from layout.
        displayer.setTag(AutoScrollADDisplayer.TAG_NO_AD);
        displayer.setVisibility(View.GONE);
        return null;
    }
}
