package com.evnotra.forum;

/**
 * State of the build.
 */
public final class BuildConfig {

    /**
     * Debug build flag.
     */
    public static final boolean DEBUG = false;

}
