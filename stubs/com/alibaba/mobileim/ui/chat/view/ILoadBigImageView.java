// Stand-in for the OpenIM SDK's ILoadBigImageView: a screen that shows the full picture of a message
// as it loads.
package com.alibaba.mobileim.ui.chat.view;

import android.graphics.Bitmap;

import com.alibaba.mobileim.fundamental.graphic.GifFrame;

import java.util.List;

public interface ILoadBigImageView {

    void onLoadImage(Bitmap bitmap, String url);

    void onLoadGif(List<GifFrame> gifs, byte[] data, String url);

    void notfiyProgress(int progress, String url);

    void notifyError(String url);
}
