/*
 * Flips a view in 3D around the given pivot. The Camera is created in initialize, so
 * applyTransformation needs the framework to have initialized the animation first. On each frame
 * it interpolates the angle, moves the camera along z, rotates it about the chosen axis, and
 * copies the result into the transformation matrix. It then scales the perspective and shifts the
 * matrix so the pivot stays in place.
 */
package com.evnotra.crazy.anim;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A flip in 3D: the view turns from one angle to another about its horizontal axis (rotate mode
 * 1) or its vertical axis (mode 0, the default) through the pivot, moving back by depthZ (the
 * move grows through the animation when reverse, else it shrinks back).
 */
public class RotationAnimation extends Animation {

    public static final int ROTATE_Y = 0;
    public static final int ROTATE_X = 1;

    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private final float density;
    private int rotateMode = ROTATE_Y;
    private Camera camera;

    public RotationAnimation(Context context, float fromDegrees, float toDegrees, float centerX, float centerY,
                             float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    public void setRotateMode(int rotateMode) {
        this.rotateMode = rotateMode;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time: from 0 to 90 degrees, halfway gives 45.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        camera.save();
        // With reverse, the z offset grows from 0 to depthZ; otherwise it shrinks from depthZ to
        // 0.
        camera.translate(0f, 0f, depthZ * (reverse ? interpolatedTime : 1f - interpolatedTime));
        if (rotateMode == ROTATE_X) {
            camera.rotateX(degrees);
        } else {
            camera.rotateY(degrees);
        }
        camera.getMatrix(matrix);
        // save and restore keep each frame's moves from adding up in the reused camera.
        camera.restore();
        // The camera sits at the screen's density scale, so the perspective looks the same on
        // every screen.
        float[] values = new float[9];
        matrix.getValues(values);
        // Dividing the perspective terms by the density keeps the depth effect the same size on
        // screens of different density.
        values[Matrix.MPERSP_0] /= density;
        values[Matrix.MPERSP_1] /= density;
        matrix.setValues(values);
        // Moves the pivot to the origin before the rotation and back afterwards, so the view turns
        // about (centerX, centerY) rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
