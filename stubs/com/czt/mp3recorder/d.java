// Stand-in for the MP3 recorder (com.czt.mp3recorder, a LAME encoder fed from the microphone; names as
// its callers use them). The host has no microphone, so nothing is written to the file; the
// recorder keeps its states and reports them, and while recording it reports the elapsed time every
// 100 ms on the main thread (with volume 0) and that the maximum length is reached.
package com.czt.mp3recorder;

import android.os.Handler;
import android.os.Looper;

public class d {

    /** Recorder events. */
    public interface a {
        /** Recording started. */
        void a();

        /** Paused. */
        void b();

        /** Resumed. */
        void c();

        /** Stopped, with the code given to stop. */
        void a(int code);

        /** Reset. */
        void d();

        /** Still recording: elapsed milliseconds and volume. */
        void a(double duration, double volume);

        /** The maximum length is reached. */
        void e();
    }

    private static final int IDLE = 0;
    private static final int RECORDING = 2;
    private static final int PAUSED = 3;
    private static final int STOPPED = 4;
    private static final long TICK_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != RECORDING) {
                return;
            }
            elapsedMs += TICK_MS;
            if (listener != null) {
                listener.a((double) elapsedMs, 0);
            }
            if (maxSeconds > 0 && elapsedMs >= maxSeconds * 1000L) {
                if (listener != null) {
                    listener.e();
                }
            } else if (state == RECORDING) {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    private String path;
    private int maxSeconds;
    private a listener;
    private int state = IDLE;
    private long elapsedMs;

    /** The file to record to. */
    public d a(String path) {
        this.path = path;
        return this;
    }

    /** The longest recording, in seconds. */
    public d a(int maxSeconds) {
        this.maxSeconds = maxSeconds;
        return this;
    }

    public d a(a listener) {
        this.listener = listener;
        return this;
    }

    /** Starts recording, or resumes it when paused. */
    public void a() {
        if (state == RECORDING) {
            return;
        }
        boolean resume = state == PAUSED;
        if (!resume) {
            elapsedMs = 0;
        }
        state = RECORDING;
        if (listener != null) {
            if (resume) {
                listener.c();
            } else {
                listener.a();
            }
        }
        handler.postDelayed(tick, TICK_MS);
    }

    /** Pauses recording. */
    public void c() {
        if (state != RECORDING) {
            return;
        }
        state = PAUSED;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.b();
        }
    }

    /** Stops recording, reporting the code. */
    public void b(int code) {
        if (state != RECORDING && state != PAUSED) {
            return;
        }
        state = STOPPED;
        handler.removeCallbacks(tick);
        if (listener != null) {
            listener.a(code);
        }
    }

    /** The state; 2 while recording. */
    public int e() {
        return state;
    }

    /** Resets the recorder to its first state. */
    public void f() {
        handler.removeCallbacks(tick);
        state = IDLE;
        elapsedMs = 0;
        if (listener != null) {
            listener.d();
        }
    }
}
