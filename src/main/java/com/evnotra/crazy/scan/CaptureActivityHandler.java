/*
 * Drives a pull-based preview loop. The constructor asks the camera for a frame. Each frame that
 * reaches onPreviewFrame is either skipped, with a new request posted 300 ms later, or posted to
 * the OvulationScan worker thread. The worker posts its outcome back to the main looper, and that
 * Runnable asks for the next frame. running and manualRequested are volatile because the camera
 * callback, the worker and the main thread all read them. quitSynchronously ends the loop by
 * clearing running and dropping this handler's pending posts.
 */
package com.evnotra.crazy.scan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;

import com.evnotra.crazy.R;

import java.io.ByteArrayOutputStream;

/**
 * Runs the automatic scan of the scan screen: while the phone is held still and no frame is being
 * handled, each preview frame's scan zone (the middle band, as large on the frame as on the
 * screen) is read by LuaOvScanner on a worker thread and the result goes to handleDecode on the
 * screen's thread. A get_pic_manual message takes the next frame whole for handleManualDecode.
 */
@SuppressWarnings("deprecation")
class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

    /**
     * Delay before the next frame request, used by both the skip path and the decode path.
     */
    private static final long FRAME_INTERVAL_MS = 300;

    private final OvulationTakePicActivityNew activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Cleared once by quitSynchronously; every callback checks it, so late frames and results
     * posted after shutdown do nothing.
     */
    private volatile boolean running = true;
    /**
     * Set by a get_pic_manual message and consumed by the next frame, which then bypasses the
     * sensor, busy and mode checks.
     */
    private volatile boolean manualRequested;

    CaptureActivityHandler(OvulationTakePicActivityNew activity, CameraManager cameraManager) {
        // Bound to the main looper so the Runnables sent with post and postDelayed run on the UI
        // thread, where handleDecode and handleManualDecode are called.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new HandlerThread("OvulationScan");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Starts the loop; the worker thread and its handler are created first so the first frame
        // has somewhere to go.
        cameraManager.requestPreviewFrame(this);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.get_pic_manual) {
            manualRequested = true;
            // Requests an extra frame; the flag is set first so whichever frame arrives next is
            // taken for the manual path.
            cameraManager.requestPreviewFrame(this);
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        if (!running || data == null) {
            return;
        }
        // The NV21 buffer carries no dimensions, so the preview size is read here and captured for
        // the worker.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        // Read and cleared together, so one manual request is used by one frame only.
        final boolean manual = manualRequested;
        manualRequested = false;
        // An automatic frame is dropped, and another is requested after the interval, when the
        // phone isn't still, a frame is still being handled, or the screen is in manual mode.
        if (!manual && (!activity.isSensorReady() || activity.isHandingData() || activity.isManualModel())) {
            requestNextFrame();
            return;
        }
        if (!manual) {
            // Marks the activity busy, so later automatic frames are skipped by the check above
            // until the flag is cleared.
            activity.setHandlingData(true);
        }
        decodeHandler.post(new Runnable() {
            @Override
            public void run() {
                // Conversion and scanning run on the worker so the main thread is not blocked;
                // frame is null when the JPEG step fails.
                final Bitmap frame = toPortraitBitmap(data, size.width, size.height);
                // A manual frame goes to the activity whole, neither cropped nor scanned, and does
                // not request another frame.
                if (manual) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            activity.handleManualDecode(frame);
                        }
                    });
                    return;
                }
                // Counted on the worker thread, and only for automatic frames.
                ScanSession.scanCount++;
                // A failed conversion still reaches handleDecode as a null result, so the loop
                // goes on requesting frames.
                final LuaOvResultNew result = frame == null ? null
                        : LuaOvScanner.getInstance(activity).scanAuto(cropScanZone(frame));
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because quitSynchronously may run between the worker's
                        // post and this Runnable.
                        if (running) {
                            activity.handleDecode(result);
                            requestNextFrame();
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the next frame request on the main thread after FRAME_INTERVAL_MS; the running check
     * drops it if the handler has quit in the meantime.
     */
    private void requestNextFrame() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    cameraManager.requestPreviewFrame(CaptureActivityHandler.this);
                }
            }
        }, FRAME_INTERVAL_MS);
    }

    /**
     * Converts the NV21 frame into a Bitmap by way of a quality-90 JPEG, then turns it 90 degrees
     * clockwise, so a 1280x720 landscape frame becomes a 720x1280 portrait bitmap. Returns null if
     * compression or decoding fails.
     */
    private static Bitmap toPortraitBitmap(byte[] nv21, int width, int height) {
        YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!image.compressToJpeg(new Rect(0, 0, width, height), 90, out)) {
            return null;
        }
        byte[] jpeg = out.toByteArray();
        Bitmap landscape = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (landscape == null) {
            return null;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(90);
        return Bitmap.createBitmap(landscape, 0, 0, landscape.getWidth(), landscape.getHeight(), rotate, true);
    }

    /**
     * Cuts the centred scan zone. Its size in dp is turned into screen pixels by density, then
     * into frame pixels by the frame-to-screen width ratio. For example, a 720 px frame on a 1080
     * px screen gives frameScale 0.667, so a 300 dp side at density 3 is 900 screen px and 600
     * frame px. Each side is capped at the frame's size and kept at least 1 px.
     */
    private Bitmap cropScanZone(Bitmap frame) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float frameScale = (float) frame.getWidth() / dm.widthPixels;
        int w = Math.min(frame.getWidth(), Math.round(OvulationTakePicActivityNew.SCAN_ZONE_WIDTH * dm.density * frameScale));
        int h = Math.min(frame.getHeight(), Math.round(OvulationTakePicActivityNew.SCAN_ZONE_HEIGHT * dm.density * frameScale));
        return Bitmap.createBitmap(frame, (frame.getWidth() - w) / 2, (frame.getHeight() - h) / 2, Math.max(1, w), Math.max(1, h));
    }

    /**
     * Stops later callbacks and drops every pending post of this handler, then quits the worker
     * and waits up to 500 ms. A decode already running may still finish, but its result Runnable
     * sees running as false.
     */
    void quitSynchronously() {
        running = false;
        removeCallbacksAndMessages(null);
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
