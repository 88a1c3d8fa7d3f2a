// Stand-in for the Alibaba TAE SDK's plugin life cycle (PluginLifecycleAdapter).
package com.alibaba.sdk.android.plugin;

import com.alibaba.sdk.android.app.AppContext;

public interface PluginLifecycleAdapter {

    void start(AppContext appContext, PluginContext context) throws PluginLifecycleException;

    void stop(AppContext appContext, PluginContext context) throws PluginLifecycleException;
}
