/*
 * Runs cycle() in a loop on its own thread, checking a volatile flag between cycles.
 */
package com.daltalix.help;

/**
 * A thread that runs {@link #cycle()} over and over until {@link #cancel()}.
 */
public abstract class CycleThread extends Thread {

    private volatile boolean isRunning = true;

    public abstract void cycle();

    @Override
    public void run() {
        while (isRunning) {
            cycle();
        }
    }

    /** Ends the loop after the cycle that is running. */
    public void cancel() {
        // Doesn't interrupt, so a cycle that blocks delays the end.
        isRunning = false;
    }
}
