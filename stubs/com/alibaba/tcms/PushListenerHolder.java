// Stand-in for the TCMS push SDK's PushListenerHolder: holds the app's push listener.
package com.alibaba.tcms;

public class PushListenerHolder {

    private static final PushListenerHolder INSTANCE = new PushListenerHolder();

    private PushListener pushListener;

    public static PushListenerHolder getInstance() {
        return INSTANCE;
    }

    public PushListener getPushListener() {
        return pushListener;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }
}
