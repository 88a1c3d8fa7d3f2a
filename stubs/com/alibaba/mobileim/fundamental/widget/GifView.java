// Stand-in for the OpenIM SDK's GifView: an image view that plays frames one after another.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;

import java.util.List;

public class GifView extends ImageView {

    private List<GifFrame> frames;
    private int index;
    private boolean playing;
    private boolean enable = true;
    private String imageUrl;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing || frames == null || frames.isEmpty()) {
                return;
            }
            GifFrame frame = frames.get(index);
            setImageBitmap(frame.getImage());
            index = (index + 1) % frames.size();
            if (frames.size() > 1) {
                postDelayed(this, Math.max(20, frame.getDelay()));
            }
        }
    };

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrames(List<GifFrame> frames) {
        this.frames = frames;
        index = 0;
    }

    /** The url whose frames this view shows. */
    public void setImageUrl(String url) {
        imageUrl = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** A disabled view shows the first frame only. */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void startPlay() {
        removeCallbacks(next);
        playing = true;
        if (enable) {
            next.run();
        } else if (frames != null && !frames.isEmpty()) {
            setImageBitmap(frames.get(0).getImage());
        }
    }

    public void stopPlay() {
        playing = false;
        removeCallbacks(next);
    }

    /** Stops and forgets the frames. */
    public void reset() {
        stopPlay();
        frames = null;
        index = 0;
        setImageDrawable(null);
    }
}
