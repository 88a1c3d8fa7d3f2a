/*
 * Ring queue of 1024 FhrData entries passed from the decoder thread to the display thread. When
 * the queue is full, add overwrites the oldest entry.
 */
package com.daltalix.data;

/**
 * 用于解码胎心设备数据线程与显示线程中的缓冲数据队列
 */
public class FhrDataBuffer {
    private static final int BUFFER_LEN = 1024;

    FhrData[] buffer = new FhrData[BUFFER_LEN];
    int inIndex = 0;
    int outIndex = 0;
    int count = 0;

    /**
     * When full the oldest entry is overwritten by moving outIndex, and count stays at the buffer length.
     */
    public synchronized void add(FhrData fd) {
        buffer[inIndex] = fd;
        count ++;
        inIndex ++;
        if(inIndex >= BUFFER_LEN) {
            inIndex %= BUFFER_LEN;
        }
        if(count > BUFFER_LEN) {
            count = BUFFER_LEN;
            outIndex ++;
            if(outIndex >= BUFFER_LEN) {
                outIndex %= BUFFER_LEN;
            }
        }
    }

    /**
     * Not synchronized as a whole, so another thread can add or get between entries.
     */
    public void add(FhrData[] fds) {
        for (int i = 0; i < fds.length; i++) {
            this.add(fds[i]);
        }
    }

    /**
     * Does not check for emptiness; call isEmpty first, or count drops below zero and a stale or
     * null slot is returned.
     */
    public synchronized FhrData get() {
        FhrData data = buffer[outIndex];
        count --;
        outIndex ++;
        if(outIndex >= BUFFER_LEN) {
            outIndex %= BUFFER_LEN;
        }
        return data;
    }

    /**
     * Resets the indices but keeps the old references in the array.
     */
    public synchronized void clean() {
        inIndex = 0;
        outIndex = 0;
        count = 0;
    }

    public synchronized boolean isEmpty() {
        return count == 0;
    }
}
