/*
 * Tells whether the phone's manufacturer is one whose ROM needs special handling for the
 * floating-window permission check.
 */
package com.evnotra.babytracker.utils;

import android.os.Build;

/**
 * Which ROM the phone runs, where that changes what the app may check.
 */
public class RomUtils {

    /**
     * Xiaomi's and Meizu's ROMs grant the floating window in their own security centre, which the
     * system app-ops check does not see; there the check is skipped.
     */
    public static boolean isOverlayCheckExempt() {
        // Compares Build.MANUFACTURER without regard to case, so both "xiaomi" and "XIAOMI" match.
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
