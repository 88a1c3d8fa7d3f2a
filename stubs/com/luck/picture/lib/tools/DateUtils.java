// Stand-in for PictureSelector 2 (com.luck.picture.lib, not served): picks pictures through the system picker
// and camera and copies them into the app cache, so each LocalMedia has a file path; no crop or compression.
package com.luck.picture.lib.tools;

import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /** Milliseconds as "mm:ss", e.g. 75000 gives "01:15". */
    public static String timeParse(long duration) {
        long seconds = Math.max(0, duration) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
