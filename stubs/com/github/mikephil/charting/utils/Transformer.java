// Stand-in for MPAndroidChart (com.github.mikephil.charting, not served): a small line chart drawn plainly on a View.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

/** Maps chart values to pixels of the content rectangle (and back). */
public class Transformer {
    protected final ViewPortHandler mViewPortHandler;
    protected final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Shows the values xMin..xMin+deltaX and yMin..yMin+deltaY across the content rectangle. */
    public void prepareMatrixValuePx(float xMin, float deltaX, float yMin, float deltaY) {
        if (deltaX == 0) deltaX = 1;
        if (deltaY == 0) deltaY = 1;
        mMatrix.reset();
        mMatrix.postTranslate(-xMin, -yMin);
        mMatrix.postScale(mViewPortHandler.contentWidth() / deltaX, -mViewPortHandler.contentHeight() / deltaY);
        mMatrix.postTranslate(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom());
        mMatrix.invert(mInverse);
    }

    public void pathValueToPixel(Path path) {
        // Only one matrix: MPAndroidChart also applies the viewport's touch matrix, so zoom and
        // pan move values there but never here.
        path.transform(mMatrix);
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrix.mapPoints(pts);
    }

    public void pixelsToValue(float[] pixels) {
        mInverse.mapPoints(pixels);
    }
}
