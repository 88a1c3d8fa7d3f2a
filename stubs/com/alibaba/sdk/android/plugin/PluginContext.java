// Stand-in for the Alibaba TAE SDK's PluginContext (a plugin's own settings).
package com.alibaba.sdk.android.plugin;

public interface PluginContext {

    PluginConfigurations getPluginConfigurations();
}
