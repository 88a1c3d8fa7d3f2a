// Stand-in for the Alibaba TAE SDK's Environment (which Taobao servers the SDK uses).
package com.alibaba.sdk.android;

public enum Environment {
    ONLINE, PRE, TEST
}
