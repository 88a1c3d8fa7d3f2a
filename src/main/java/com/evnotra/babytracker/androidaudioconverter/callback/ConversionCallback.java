package com.evnotra.babytracker.androidaudioconverter.callback;

import java.io.File;

/**
 * Called for Conversion callback progress.
 */
public interface ConversionCallback {
    /**
     * Called when conversion fails.
     *
     * @param error Exception
     */
    void onFailure(Exception error);

    /**
     * Called if conversion is successful.
     *
     * @param convertedFile Converted file
     */
    void onSuccess(File convertedFile);
}
