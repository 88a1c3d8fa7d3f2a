// Stand-in for the OpenIM SDK's NetWorkState: the device's network, read from ConnectivityManager.
// The IM's network-change receiver is not here, so the listeners are kept but not told.
package com.alibaba.mobileim.gingko.model.httpmodel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetWorkState {

    public interface INetWorkStateChangeListener {
        void onNetWorkChange();
    }

    private final Context context;
    private final List<INetWorkStateChangeListener> listeners = new ArrayList<INetWorkStateChangeListener>();

    public NetWorkState(Context context) {
        this.context = context;
    }

    private NetworkInfo activeNetwork() {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when there is no connected network. */
    public boolean isNetWorkNull() {
        NetworkInfo info = activeNetwork();
        return info == null || !info.isConnected();
    }

    public boolean isWifiNetWork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public synchronized void addNetWorkChangeListener(INetWorkStateChangeListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeNetWorkChangeListener(INetWorkStateChangeListener listener) {
        listeners.remove(listener);
    }
}
