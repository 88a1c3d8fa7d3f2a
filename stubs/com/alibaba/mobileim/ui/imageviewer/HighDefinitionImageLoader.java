// Stand-in for the OpenIM SDK's HighDefinitionImageLoader: gives a screen the full picture of a
// message. Pictures come from the IM's folder (Constants.rootPath, under the MD5 of their url); the IM
// server is not here, so a picture not already there cannot be loaded.
package com.alibaba.mobileim.ui.imageviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.mobileim.channel.util.WXUtil;
import com.alibaba.mobileim.ui.chat.view.ILoadBigImageView;
import com.alibaba.mobileim.utility.Constants;

import java.io.File;

public class HighDefinitionImageLoader {

    private static final HighDefinitionImageLoader INSTANCE = new HighDefinitionImageLoader();

    public static HighDefinitionImageLoader getInstance() {
        return INSTANCE;
    }

    /** Shows the picture in the view; false when it could not be bound (no url). */
    public boolean bind(ILoadBigImageView view, long msgId, String url) {
        if (url == null) {
            return false;
        }
        File file = new File(Constants.rootPath, WXUtil.getMD5FileName(url));
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            view.onLoadImage(bitmap, url);
        } else {
            view.notifyError(url);
        }
        return true;
    }

    /** Nothing is held between binds. */
    public void recycle() {
    }
}
