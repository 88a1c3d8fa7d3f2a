/*
 * Implements all of ShareSDK's share callbacks with empty bodies, so a subclass overrides only the
 * outcomes it cares about, such as completion or error.
 */
package com.evnotra.babytracker.utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享回调的空实现，子类只覆盖需要的回调.
 */
public abstract class PlatformActionAdapter implements PlatformActionListener {

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
    }

    @Override
    public void onCancel(Platform platform, int i) {
    }
}
