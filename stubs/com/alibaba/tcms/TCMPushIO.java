// Stand-in for the TCMS push SDK's TCMPushIO. The push service is not here, so its channel is never
// connected.
package com.alibaba.tcms;

public class TCMPushIO {

    public static final int CHANNEL_DISCONNECTED = 0;

    private static final TCMPushIO INSTANCE = new TCMPushIO();

    public static TCMPushIO getInstance() {
        return INSTANCE;
    }

    public int getChannelStatus() {
        return CHANNEL_DISCONNECTED;
    }
}
