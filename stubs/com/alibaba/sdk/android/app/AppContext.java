// Stand-in for the Alibaba TAE SDK's AppContext (what the SDK hands its plugins). Only the SDK
// creates one; nothing does here.
package com.alibaba.sdk.android.app;

import android.content.Context;

import com.alibaba.sdk.android.Environment;

import java.util.Map;

public interface AppContext {

    void registerService(Class<?>[] types, Object service, Map<String, String> properties);

    <T> T getService(Class<T> type, Map<String, String> filter);

    Environment getEnvironment();

    Context getAndroidContext();

    String getAppKey();
}
