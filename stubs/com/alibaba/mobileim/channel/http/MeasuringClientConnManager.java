// Stand-in for the OpenIM SDK's MeasuringClientConnManager: a connection manager that counts the bytes
// its connections sent and received.
package com.alibaba.mobileim.channel.http;

import org.apache.http.HttpConnectionMetrics;
import org.apache.http.conn.ManagedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

import java.util.concurrent.TimeUnit;

public class MeasuringClientConnManager extends ThreadSafeClientConnManager {

    private long receivedBytes;
    private long sentBytes;

    public MeasuringClientConnManager(HttpParams params, SchemeRegistry registry) {
        super(params, registry);
    }

    @Override
    public void releaseConnection(ManagedClientConnection conn, long validDuration, TimeUnit timeUnit) {
        HttpConnectionMetrics metrics = conn.isOpen() ? conn.getMetrics() : null;
        if (metrics != null) {
            synchronized (this) {
                receivedBytes += metrics.getReceivedBytesCount();
                sentBytes += metrics.getSentBytesCount();
            }
            metrics.reset();
        }
        super.releaseConnection(conn, validDuration, timeUnit);
    }

    public synchronized long getReceivedBytes() {
        return receivedBytes;
    }

    public synchronized long getSentBytes() {
        return sentBytes;
    }
}
