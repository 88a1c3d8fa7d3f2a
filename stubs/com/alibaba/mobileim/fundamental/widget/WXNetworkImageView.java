// Stand-in for the OpenIM SDK's WXNetworkImageView: an image view that shows the picture of a url
// from its loader's cache, else its default picture. The loader fetches nothing (no IM server), so the
// error picture, kept for a failed fetch, is not shown.
package com.alibaba.mobileim.fundamental.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alibaba.android.volley.toolbox.ImageLoader;

public class WXNetworkImageView extends ImageView {

    private String url;
    private int defaultImageResId;
    private int errorImageResId;

    public WXNetworkImageView(Context context) {
        super(context);
    }

    public WXNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultImageResId(int resId) {
        defaultImageResId = resId;
        if (getDrawable() == null && resId != 0) {
            setImageResource(resId);
        }
    }

    public void setErrorImageResId(int resId) {
        errorImageResId = resId;
    }

    public void setImageUrl(String url, ImageLoader loader) {
        this.url = url;
        Bitmap bitmap = loader == null ? null : loader.get(url);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else if (defaultImageResId != 0) {
            setImageResource(defaultImageResId);
        }
    }

    public String getImageUrl() {
        return url;
    }
}
