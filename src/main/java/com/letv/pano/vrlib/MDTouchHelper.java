/*
 * Turns raw touch events into click, drag and pinch callbacks. onTouchEvent records in pointerMode
 * whether multiple fingers are down, rebases the pinch when fingers are added or lifted, and feeds
 * two-finger moves to PinchScaler. It then passes every event to a GestureDetector, whose tap and
 * scroll callbacks do nothing while multiple fingers are down. Drag distances are divided by the
 * last pinch scale. Listeners and pinch enablement come from setters and may stay null or false.
 */
package com.letv.pano.vrlib;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MDTouchHelper {

    private GestureDetector detector;
    /**
     * Becomes ACTION_POINTER_DOWN once a second finger lands. A pointer-up does not reset it; only
     * the final up or cancel does.
     */
    private int pointerMode = MotionEvent.ACTION_UP;
    private PinchScaler scaler = new PinchScaler();
    /**
     * Last scale sent to the advance listener; stays 1 while pinch is disabled.
     */
    private float scale = 1.0f;
    private MDVRLibrary.IGestureListener gestureListener;
    private MDVRLibrary.IAdvanceGestureListener advanceGestureListener;
    private boolean pinchEnabled;

    public MDTouchHelper(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap during a multi-finger gesture is not reported as a click.
                if(pointerMode==MotionEvent.ACTION_POINTER_DOWN){
                    return false;
                }

                if(gestureListener!=null){
                    gestureListener.onClick(e);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                if(pointerMode==MotionEvent.ACTION_POINTER_DOWN){
                    return false;
                }

                // Dividing by scale slows dragging when zoomed in: at scale 2, a 10px scroll
                // reports 5.
                if(advanceGestureListener!=null) {
                    advanceGestureListener.onDrag(
                            distanceX / scale,
                            distanceY / scale);
                }
                return true;
            }

        });
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerMode = MotionEvent.ACTION_UP;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // getPointerCount still includes the lifting finger, so more than two means at
                // least two remain. The upper byte of the action is the lifting pointer's index,
                // and the pinch restarts on the two remaining pointers among 0 to 2. Lifting
                // pointer 2 or higher does not restart it.
                if (pointerMode == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() > 2) {
                    if (event.getAction() >> 8 == 0) {
                        startPinch(event.getX(1), event.getY(1), event.getX(2), event.getY(2));
                    } else if (event.getAction() >> 8 == 1) {
                        startPinch(event.getX(0), event.getY(0), event.getX(2), event.getY(2));
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                pointerMode = MotionEvent.ACTION_POINTER_DOWN;
                // Each added finger rebases the pinch on pointers 0 and 1, keeping the current
                // scale as the base.
                startPinch(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_MOVE:
                if (pointerMode == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() > 1) {
                    applyPinch(distance(event.getX(0), event.getY(0), event.getX(1),
                            event.getY(1)));
                }
                break;

        }
        // Every event reaches the detector, including multi-touch ones; its callbacks check
        // pointerMode themselves.
        return detector.onTouchEvent(event);
    }

    /**
     * With pinch disabled, nothing is computed and scale keeps its old value.
     */
    private void applyPinch(float distance) {
        float scale;
        if (pinchEnabled) {
            scale = scaler.computeScale(distance);
            if(advanceGestureListener!=null) {
                advanceGestureListener.onPinch(scale);
            }
            this.scale = scale;
        }
    }

    private static class PinchScaler {
        /**
         * startX和startY 是第一个手指的起始位置。
         */
        private float startX;
        /**
         * startX和startY 是第一个手指的起始位置。
         */
        private float startY;
        /**
         * endX和endY 是第二个手指的起始位置。
         */
        private float endX;
        /**
         * endX和endY 是第二个手指的起始位置。
         */
        private float endY;
        private float startDistance;
        private float baseScale = 1;
        private float scale = 1;

        public void begin(float startX, float startY, float endX, float endY) {
            this.startX = startX;
            this.startY = startY;
            this.endX = endX;
            this.endY = endY;
            startDistance = distance(this.startX, this.startY, this.endX, this.endY);
            // Carries the previous gesture's result forward, so successive pinches zoom
            // cumulatively.
            baseScale = this.scale;
        }

        /**
         * A zero baseline, such as both fingers on one spot, is replaced by the current distance.
         * The scale is base + (distance/start - 1) * 3, clamped to [1, 4]. With base 1 and start
         * 100, a distance of 150 gives 2.5, and a distance of 50 gives -0.5, which clamps to 1.
         */
        public float computeScale(float distance) {
            if(startDistance == 0) {
                startDistance = distance;
            }
            scale = baseScale + (distance / startDistance - 1) * 3;
            if(scale < 1.0f) {
                scale = 1.0f;  //最小不能小于1
            } else if(scale > 4.0f) {
                scale = 4.0f;
            }
            return scale;
        }
    }

    private void startPinch(float startX, float startY, float endX, float endY) {
        scaler.begin(startX, startY, endX, endY);
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.sqrt(Math.pow(x0 - x1, 2) + Math.pow(y0 - y1, 2));
    }

    public void setGestureListener(MDVRLibrary.IGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setAdvanceGestureListener(MDVRLibrary.IAdvanceGestureListener advanceGestureListener) {
        this.advanceGestureListener = advanceGestureListener;
    }

    public void setPinchEnabled(boolean pinchEnabled) {
        this.pinchEnabled = pinchEnabled;
    }
}
