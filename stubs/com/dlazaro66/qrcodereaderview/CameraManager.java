// Stand-in for the camera control of QRCodeReaderView. The host has no camera: starting the preview
// tells the view's listener that no camera was found; stopping it does nothing.
package com.dlazaro66.qrcodereaderview;

public class CameraManager {

    private final QRCodeReaderView view;

    CameraManager(QRCodeReaderView view) {
        this.view = view;
    }

    /** Starts the preview. */
    public void d() {
        QRCodeReaderView.OnQRCodeReadListener listener = view.listener;
        if (listener != null) {
            listener.cameraNotFound();
        }
    }

    /** Stops the preview. */
    public void e() {
    }
}
