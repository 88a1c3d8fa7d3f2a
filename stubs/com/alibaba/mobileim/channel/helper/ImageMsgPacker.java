// Stand-in for the OpenIM SDK's ImageMsgPacker (called members only): the sizes of the pictures a
// chat sends: the original at most the screen, its preview fitted as a chat bubble, a GIF 120dp wide
// and high.
package com.alibaba.mobileim.channel.helper;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.alibaba.mobileim.utility.ThumbnailUtils;

public class ImageMsgPacker {

    private static final int GIF_DP = 120;

    private final Context context;

    public ImageMsgPacker(Context context) {
        this.context = context;
    }

    public Rect getOriImageSize() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    public Rect getPreImageSize(Rect ori) {
        int[] size = ThumbnailUtils.getResizedDimension(ori.width(), ori.height());
        return new Rect(0, 0, size[0], size[1]);
    }

    public int getDefaultGifWidth() {
        return (int) (GIF_DP * context.getResources().getDisplayMetrics().density);
    }

    public int getDefaultGifHeight() {
        return getDefaultGifWidth();
    }
}
