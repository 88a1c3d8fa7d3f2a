// Stand-in for the OpenIM SDK's YWAccount: an IM account. No IM server is here, so a login fails and
// the account stays signed out.
package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.alibaba.mobileim.login.IYWLoginStateCallback;

import java.util.ArrayList;
import java.util.List;

public class YWAccount {

    private final List<IYWConnectionListener> connectionListeners = new ArrayList<IYWConnectionListener>();
    private IYWLoginStateCallback loginStateCallback;
    private String sessionId = a.getSessionId();

    public void addConnectionListener(IYWConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void setLoginStateCallback(IYWLoginStateCallback callback) {
        loginStateCallback = callback;
    }

    public void setSessionId(String sid) {
        sessionId = sid;
    }

    public void login(String userId, String token, long timeout, IWxCallback callback) {
        if (callback != null) {
            callback.onError(HttpChannel.NO_SERVER, "no IM server");
        }
    }

    /** Signed out already; the callback (may be null) hears success. */
    public void logout(IWxCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
