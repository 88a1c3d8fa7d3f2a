// Stand-in for the OpenIM SDK's LimitQueue: a queue that drops its oldest entry when full.
package com.alibaba.mobileim.log;

import java.util.concurrent.LinkedBlockingQueue;

public class LimitQueue<E> extends LinkedBlockingQueue<E> {

    public LimitQueue(int limit) {
        super(limit);
    }

    @Override
    public synchronized boolean offer(E e) {
        while (!super.offer(e)) {
            poll();
        }
        return true;
    }
}
