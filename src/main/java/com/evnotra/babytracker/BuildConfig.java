package com.evnotra.babytracker;

/**
 * State of the build (what the Android build generates for the babytracker program).
 */
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
