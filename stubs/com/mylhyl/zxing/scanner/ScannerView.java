// Stand-in for the mylhyl zxing camera scanner view (ScannerView). The host has no camera: the view
// shows no preview, reads no code and has no torch to switch.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ScannerView extends FrameLayout {

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScannerOptions(ScannerOptions options) {
    }

    public void setOnScannerCompletionListener(OnScannerCompletionListener listener) {
    }

    public void toggleLight(boolean on) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
