// Stand-in for an OpenIM SDK message helper (under the letters its users use): the parts of a picture
// message (a) and of a voice message (b) that the helper packs.
package com.alibaba.mobileim.channel.helper;

public class d {

    /** A picture message. */
    public interface a {
        String getImagePreUrl();

        void setPreviewUrl(String previewUrl);

        int getWidth();

        int getHeight();

        int getFileSize();
    }

    /** A voice message. */
    public interface b {
        int getPlayTime();

        int getFileSize();
    }
}
