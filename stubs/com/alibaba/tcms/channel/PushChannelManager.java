// Stand-in for the TCMS push SDK's PushChannelManager: the push channels by key and the package
// listeners. No push service registers any here.
package com.alibaba.tcms.channel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class PushChannelManager {

    private static final PushChannelManager INSTANCE = new PushChannelManager();

    private final Map<String, PushChannel> channels = new HashMap<String, PushChannel>();
    private final Collection<AppPackageListener> appPackageListeners = new ArrayList<AppPackageListener>();

    public static PushChannelManager getInstance() {
        return INSTANCE;
    }

    public Map<String, PushChannel> getChannels() {
        return channels;
    }

    public Collection<AppPackageListener> getAppPackageListeners() {
        return appPackageListeners;
    }
}
