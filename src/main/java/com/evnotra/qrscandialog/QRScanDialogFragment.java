/*
 * Shows a dialog whose whole view is a QRCodeReaderView camera preview and passes each text it
 * reads to an OnScanResultListener, which decides whether to dismiss it. show() creates the
 * fragment, stores the listener in a field and shows it. If the fragment is created without a
 * listener, onCreate falls back to the hosting activity when that activity implements the
 * interface.
 */
package com.evnotra.qrscandialog;

import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

/**
 * 扫一扫对话框：相机预览读出二维码后把文字交给调用方，由调用方决定是否关闭。
 */
public class QRScanDialogFragment extends DialogFragment implements QRCodeReaderView.OnQRCodeReadListener {

    public interface OnScanResultListener {
        void onScanResult(QRScanDialogFragment dialogFragment, String result);
    }

    private OnScanResultListener listener;

    /**
     * The listener is kept only in this field, not in the arguments, so a fragment the system
     * recreates comes back without it and relies on the activity fallback in onCreate.
     */
    public static QRScanDialogFragment show(FragmentManager fragmentManager, OnScanResultListener listener) {
        QRScanDialogFragment fragment = new QRScanDialogFragment();
        fragment.listener = listener;
        fragment.show(fragmentManager, "QRScanDialogFragment");
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null && getActivity() instanceof OnScanResultListener) {
            listener = (OnScanResultListener) getActivity();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        QRCodeReaderView readerView = new QRCodeReaderView(inflater.getContext());
        readerView.setOnQRCodeReadListener(this);
        return readerView;
    }

    @Override
    public void onQRCodeRead(String text, PointF[] points) {
        // Null texts are ignored, and the dialog stays open after a read, so the listener can be
        // called again until it dismisses the dialog.
        if (listener != null && text != null) {
            listener.onScanResult(this, text);
        }
    }

    @Override
    public void cameraNotFound() {
    }

    @Override
    public void QRCodeNotFoundOnCamImage() {
    }
}
