// Stand-in for the TCMS push SDK's PushChannel: told when its connection is made or fails.
package com.alibaba.tcms.channel;

public interface PushChannel {

    void onConnected();

    void onConnectionFailed();
}
