// Stand-in for PictureSelector 2 (com.luck.picture.lib, not served): picks pictures through the system picker
// and camera and copies them into the app cache, so each LocalMedia has a file path; no crop or compression.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int ALL = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;
    public static final int AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return IMAGE;
    }

    /** The MIME pattern the system picker is asked for. */
    public static String intentType(int mimeType) {
        switch (mimeType) {
            case IMAGE: return "image/*";
            case VIDEO: return "video/*";
            case AUDIO: return "audio/*";
            default: return "*/*";
        }
    }
}
