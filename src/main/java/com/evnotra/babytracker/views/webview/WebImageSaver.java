/*
 * Offers to save an image the user pressed in a CustomWebView. It reads the view's hit-test result
 * and shows a confirm dialog only for image hits. On the right-button choice it downloads the
 * image URL through ImageLoader into a File, then broadcasts a media-scanner scan of that file so
 * the gallery lists it. The dialog uses the support fragment manager of the view's context, so
 * that context must be a BaseActivity.
 */
package com.evnotra.babytracker.views.webview;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

import com.evnotra.babytracker.ImageLoader;
import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.dialog.CommonDialogFragment;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class WebImageSaver {

    public static void showSaveImageDialog(final CustomWebView wv) {
        final WebView.HitTestResult result = wv.getHitTestResult();
        // Both plain images and images wrapped in links qualify; any other hit type, such as text
        // or a plain link, shows no dialog.
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView
                .HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            CommonDialogFragment.newInstance()
                    .setTitle("\u63d0\u793a")
                    .setMsg("\u4fdd\u5b58\u56fe\u7247\u5230\u76f8\u518c")
                    .setLeftBtnTxt("\u786e\u8ba4")
                    .setRightBtnTxt("\u53d6\u6d88")
                    .setOnButtonClicked((dialog, rightButtonOnClick) -> {
                        onSaveImageChoice(wv, result, dialog, rightButtonOnClick);
                    })
                    .show(((BaseActivity) wv.getContext()).getSupportFragmentManager(), "webview"
                    );
        }
    }


    private static void onSaveImageChoice(CustomWebView wv, WebView.HitTestResult result,
                                          DialogFragment dialog, boolean isRightButton) {
        // Any other choice saves nothing.
        if (isRightButton) saveImage(wv, result);
    }


    private static void saveImage(final CustomWebView wv, WebView.HitTestResult result) {
        // For image hit types, getExtra holds the image's URL, and that URL is what gets
        // downloaded.
        String imageUrl = result.getExtra();
        ImageLoader.with(wv)
                .download(imageUrl)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource,
                                                Transition<? super File> glideAnimation) {
                        notifyMediaScanner(resource, glideAnimation);
                    }

                    public void notifyMediaScanner(File file, Transition<? super File>
                            glideAnimation) {
                        //MEDIA_SCANNER_SCAN_FILE，通知系统图册刷新
                        wv.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(file)));
                    }
                });
    }
}
