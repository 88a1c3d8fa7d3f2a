/*
 * The work run once per tick of the timer.
 */
package com.daltalix.help;

/**
 * Called by {@link Mp3RecordTimeCreater} on each tick of its timer, from the timer's thread.
 */
public interface TimeScheduleCallBack {

    void run();
}
