/*
 * Forwards a WebView's progress, title and new-window events to a listener list and opens an image
 * picker for a page's file input. The list is the same instance CustomWebView fills, so listeners
 * added later are reached too. For a file input, the page's callback is kept in one of two fields:
 * the Uri[] one from onShowFileChooser, or the single-Uri one from openFileChooser. The picker is
 * then started on the activity, and the stored callbacks are read and replaced only through the
 * getters and setters.
 */
package com.evnotra.crazy.widget.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.List;

/**
 * Hands progress, title and new windows to the listeners, and opens the picture chooser for a
 * page's file input (request code 2888); the screen passes the result back through
 * parseResult/getUploadMessage.
 */
public class CustomWebChromeClient extends WebChromeClient {

    public static final int REQUEST_CODE_FILE_CHOOSER = 2888;

    private final Activity activity;
    private final List<OnWebViewCallBackListener> listeners;
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageApi21;

    CustomWebChromeClient(Activity activity, List<OnWebViewCallBackListener> listeners) {
        this.activity = activity;
        this.listeners = listeners;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        for (OnWebViewCallBackListener l : listeners) {
            l.onProgress(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        for (OnWebViewCallBackListener l : listeners) {
            l.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // The hit test gives the link under the last touch, if there is one; its extra is passed
        // on as the new window's url and may be null.
        WebView.HitTestResult hit = view.getHitTestResult();
        String url = hit != null ? hit.getExtra() : null;
        for (OnWebViewCallBackListener l : listeners) {
            l.onCreateWindow(view, resultMsg, url);
        }
        // Returning false tells the WebView that no window was created, whatever the listeners do
        // with resultMsg.
        return false;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Without an activity there is nothing to start the picker from, so false leaves the
        // page's callback unused and not stored.
        if (activity == null) {
            return false;
        }
        uploadMessageApi21 = filePathCallback;
        openChooser();
        return true;
    }

    /** The file input of pages before Android 5.0. */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (activity != null) {
            uploadMessage = uploadMsg;
            openChooser();
        }
    }

    private void openChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Only image types are offered, and a null chooser title leaves the system default.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * The picked file, or null when the chooser was cancelled.
     */
    public Uri parseResult(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getData();
    }

    public ValueCallback<Uri> getUploadMessage() {
        return uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageApi21() {
        return uploadMessageApi21;
    }

    public void setUploadMessageApi21(ValueCallback<Uri[]> uploadMessageApi21) {
        this.uploadMessageApi21 = uploadMessageApi21;
    }
}
