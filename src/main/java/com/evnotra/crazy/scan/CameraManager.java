/*
 * All camera access goes through synchronized methods on one Camera field, so open, close and
 * frame requests from different threads see the same state. openDriver must come before
 * requestPreviewFrame, which otherwise does nothing. closeDriver releases the camera so a later
 * openDriver can open it again.
 */
package com.evnotra.crazy.scan;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The back camera of the scan screen: opened onto the preview surface (portrait) with continuous
 * focus where the camera has it; frames are asked for one at a time.
 */
@SuppressWarnings("deprecation")
class CameraManager {

    private final Context context;
    private Camera camera;

    CameraManager(Context context) {
        this.context = context;
    }

    synchronized boolean isOpen() {
        return camera != null;
    }

    synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A second open does nothing and keeps the current camera and surface.
        if (camera != null) {
            return;
        }
        // Camera.open() with no id opens the first back-facing camera and returns null when the
        // device has none.
        Camera theCamera = Camera.open();
        if (theCamera == null) {
            throw new IOException("No camera");
        }
        theCamera.setPreviewDisplay(holder);
        // Turns only the on-screen preview 90 degrees for portrait; frame data keep the sensor's
        // orientation.
        theCamera.setDisplayOrientation(90);
        Camera.Parameters parameters = theCamera.getParameters();
        // The focus mode is set only when listed as supported, because setting an unsupported mode
        // makes setParameters fail.
        if (parameters != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            theCamera.setParameters(parameters);
        }
        camera = theCamera;
        camera.startPreview();
    }

    synchronized void closeDriver() {
        if (camera != null) {
            // The callback is cleared before preview stops, so no frame arrives for a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * The next preview frame goes to the callback (NV21, in the sensor's landscape orientation).
     */
    synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            // A one-shot callback delivers a single frame and is then dropped, so each further
            // frame needs another call.
            camera.setOneShotPreviewCallback(callback);
        }
    }

    Context getContext() {
        return context;
    }
}
