// Stand-in for the OpenIM SDK's MutliImageGifView: the GifView of the picture pager, which lets go of
// its frames when the page goes.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.util.AttributeSet;

public class MutliImageGifView extends GifView {

    public MutliImageGifView(Context context) {
        super(context);
    }

    public MutliImageGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void recycle() {
        reset();
    }
}
