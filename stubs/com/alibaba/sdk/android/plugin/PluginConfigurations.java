// Stand-in for the Alibaba TAE SDK's plugin settings.
package com.alibaba.sdk.android.plugin;

public interface PluginConfigurations {

    boolean getBooleanValue(String key, boolean defaultValue);
}
