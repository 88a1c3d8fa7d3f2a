// Stand-in for the Alibaba TAE SDK's ConfigManager: the version sent with RPC requests.
package com.alibaba.sdk.android;

public class ConfigManager {

    public static final String HSF_SERVICE_VERSION = "1.0.0";
}
