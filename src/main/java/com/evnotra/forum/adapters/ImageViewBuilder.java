/*
 * Adds image loading to ViewBuilder. One AsyncBitmapLoader is shared by every row this builder
 * binds, and the placeholder defaults to the post-detail background.
 */
package com.evnotra.forum.adapters;

import android.widget.ImageView;

import com.evnotra.forum.R;
import com.evnotra.forum.utils.cache.AsyncBitmapLoader;
import com.evnotra.forum.utils.cache.SettingImage;

public class ImageViewBuilder<T> extends ViewBuilder<T>
{
    /**
     * One loader per builder instance, reused for every loadImage call.
     */
    private AsyncBitmapLoader imageLoader = new AsyncBitmapLoader();
    
    protected void loadImage(ImageView imageView, String url)
    {
        loadImage(imageView, url, R.drawable.bg_pic_post_detail);
    }
    
    protected void loadImage(ImageView imageView, String url, int defaultPic)
    {
        SettingImage.setListHead(imageView, url, imageLoader, defaultPic);
    }
}
