// Stand-in for the OpenIM SDK's ImageViewerListener: the chat's host activity, which shows the picture
// viewers.
package com.alibaba.mobileim.ui.imageviewer;

import android.net.Uri;

import com.alibaba.mobileim.conversation.YWMessage;

public interface ImageViewerListener {

    void showImageViewerFragment(int requestCode, String action, Uri uri);

    void showImageViewerFragment(int requestCode, String action, String path);

    void showMultiImageViewerFragment(int requestCode, String conversationId, YWMessage message);
}
