// Stand-in for Baidu's LocationClient. There is no positioning service: start() reports to the
// listeners, on the main thread, the location a test has set, or else a result with no fix
// (type 167, as the callers read a failed fix).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile BDLocation testLocation;

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    /** For tests only: the location that later starts report; null for no fix. */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports just once per start, while Baidu's client keeps reporting at the interval given to
     * setScanSpan when that interval is at least 1000 ms.
     */
    public void start() {
        started = true;
        final BDLocation location = testLocation != null ? testLocation : new BDLocation();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                List<BDLocationListener> current;
                synchronized (listeners) {
                    current = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : current) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
