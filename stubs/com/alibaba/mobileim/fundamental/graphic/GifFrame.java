// Stand-in for the OpenIM SDK's GifFrame: one picture of an animation and how long it shows (ms).
package com.alibaba.mobileim.fundamental.graphic;

import android.graphics.Bitmap;

public class GifFrame {

    private final Bitmap image;
    private int delay;

    public GifFrame(Bitmap image, int delay) {
        this.image = image;
        this.delay = delay;
    }

    public Bitmap getImage() {
        return image;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
