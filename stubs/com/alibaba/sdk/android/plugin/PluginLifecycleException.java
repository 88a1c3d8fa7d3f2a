// Stand-in for the Alibaba TAE SDK's PluginLifecycleException.
package com.alibaba.sdk.android.plugin;

public class PluginLifecycleException extends Exception {

    public PluginLifecycleException(String message) {
        super(message);
    }
}
