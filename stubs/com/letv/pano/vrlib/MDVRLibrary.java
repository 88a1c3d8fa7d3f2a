// Stand-in for the LeTV panorama (VR) video library's MDVRLibrary: only the gesture listeners its
// touch helper reports to. No panorama is drawn here.
package com.letv.pano.vrlib;

import android.view.MotionEvent;

public class MDVRLibrary {

    public interface IGestureListener {
        void onClick(MotionEvent e);
    }

    public interface IAdvanceGestureListener {
        void onDrag(float distanceX, float distanceY);

        void onPinch(float scale);
    }
}
