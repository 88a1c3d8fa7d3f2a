/*
 * Shows a horizontal bar from 0 to 100 that a Runnable on the main looper moves on by one every
 * STEP_MS while running is set. start() posts the first step, stop() clears the flag and removes
 * any pending step, and reset() and restart() are built from those two. After each step every
 * listener hears the new value and may call stop() to hold the bar. Detaching from the window
 * stops it, so no step is left posted.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress of a sync, from 0 to 100: it moves on by itself while running; a listener may stop it
 * (e.g. at 90 until the sync is done) and start() lets it run on to 100.
 */
public class SyncProgressBar extends ProgressBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(SyncProgressBar progressBar, int progress);
    }

    /**
     * Delay between one-point steps: from 0, 100 steps × 30 ms reach 100 after about 3000 ms.
     */
    private static final long STEP_MS = 30;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnProgressChangedListener> listeners = new ArrayList<>();
    private boolean running;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!running || isComplete()) {
                running = false;
                return;
            }
            setProgress(getProgress() + 1);
            // Iterates over a copy, so a listener that adds a listener during its callback doesn't
            // break the loop with a ConcurrentModificationException.
            for (OnProgressChangedListener listener : new ArrayList<>(listeners)) {
                listener.onProgressChanged(SyncProgressBar.this, getProgress());
            }
            // Checked again because a listener may just have called stop(), or the bar may have
            // reached getMax(); only otherwise is the next step posted.
            if (running && !isComplete()) {
                handler.postDelayed(this, STEP_MS);
            } else {
                running = false;
            }
        }
    };

    public SyncProgressBar(Context context) {
        this(context, null);
    }

    public SyncProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void addOnProgressChangedListener(OnProgressChangedListener listener) {
        listeners.add(listener);
    }

    /** Runs on from where it is. */
    public void start() {
        // Stops a second call from posting a second step, which would make the bar advance twice
        // per interval.
        if (!running) {
            running = true;
            handler.postDelayed(step, STEP_MS);
        }
    }

    /** Holds where it is. */
    public void stop() {
        running = false;
        handler.removeCallbacks(step);
    }

    /** Back to 0, held. */
    public void reset() {
        stop();
        setProgress(0);
    }

    /** Back to 0 and running. */
    public void restart() {
        reset();
        start();
    }

    public boolean isComplete() {
        return getProgress() >= getMax();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
