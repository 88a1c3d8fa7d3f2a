package com.evnotra.babytracker.androidaudioconverter.callback;

/**
 * Start and failure notifications for a conversion; a successful result comes through
 * ConversionCallback instead.
 */
public interface ConversionStateListener {
    /**
     * Called on start.
     */
    void onStart();

    /**
     * Called on failure.
     *
     * @param error Exception
     */
    void onFailure(Exception error);
}
