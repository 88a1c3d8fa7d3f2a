/*
 * Drives a one-second tick on a daemon Timer that calls the current callback. initTimer starts or
 * restarts the tick and cancelTimer stops it. Both, and removeCallback, are synchronized, so they
 * don't interleave.
 */
package com.daltalix.help;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One-second timer of a recording. Each tick runs the {@link TimeScheduleCallBack} on the timer's
 * thread; {@link #upDataTime()} is the hook for each second that counts as recorded.
 */
public class Mp3RecordTimeCreater {

    private static final long PERIOD = 1000;

    private Timer timer;
    private TimerTask task;
    private TimeScheduleCallBack callBack;

    public void setTimeScheduleCallBack(TimeScheduleCallBack callBack) {
        this.callBack = callBack;
    }

    /** Starts ticking once a second, from one second on; a running timer is replaced. */
    public synchronized void initTimer() {
        cancelTimer();
        // A daemon timer thread doesn't keep the process alive.
        timer = new Timer("Mp3RecordTimeCreater", true);
        task = new TimerTask() {
            @Override
            public void run() {
                // Read once, so a callback swapped mid-tick is not half used; with no callback the
                // tick does nothing.
                TimeScheduleCallBack c = callBack;
                if (c != null) {
                    c.run();
                }
            }
        };
        timer.schedule(task, PERIOD, PERIOD);
    }

    /** Counts this tick as recorded time. */
    public void upDataTimeWithFlag() {
        upDataTime();
    }

    /** Called for each recorded second; subclasses collect their samples here. */
    public void upDataTime() {
    }

    /** Drops the pending tick task; the timer itself stays until cancelTimer. */
    public synchronized void removeCallback() {
        if (task != null) {
            // A cancelled TimerTask can't be scheduled again, so ticks resume only through
            // initTimer.
            task.cancel();
            task = null;
        }
    }

    public synchronized void cancelTimer() {
        removeCallback();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
