// Stand-in for the QRCodeReaderView camera scanner (dlazaro66). With no camera on the host it shows
// no preview and reads no code; see CameraManager.
package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class QRCodeReaderView extends SurfaceView {

    public interface OnQRCodeReadListener {

        void onQRCodeRead(String text, PointF[] points);

        void cameraNotFound();

        void QRCodeNotFoundOnCamImage();
    }

    OnQRCodeReadListener listener;
    private final CameraManager cameraManager = new CameraManager(this);

    public QRCodeReaderView(Context context) {
        super(context);
    }

    public QRCodeReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQRCodeReadListener(OnQRCodeReadListener listener) {
        this.listener = listener;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }
}
