/*
 * Tracks the time of the last data read. The clock starts at construction, so a helper that never
 * sees data times out after timeOut ms.
 */
package com.daltalix.help;

/**
 * Keeps the time of the last data read, so the services can tell a silent link from a live one.
 */
public class TimeOutHelper {

    private volatile long lastReadTime = System.currentTimeMillis();

    /** Data was read now. */
    public void setLastReadTime() {
        lastReadTime = System.currentTimeMillis();
    }

    /** Restarts the gap clock from now, so silence before this call no longer counts. */
    public void clearLastReadTime() {
        lastReadTime = System.currentTimeMillis();
    }

    /** True when more than timeOut ms have passed without data. */
    public boolean isDataReadTimeOut(int timeOut) {
        // For example, with timeOut 5000 a last read 6000 ms ago gives true, and exactly 5000 ms
        // ago gives false.
        return System.currentTimeMillis() - lastReadTime > timeOut;
    }
}
