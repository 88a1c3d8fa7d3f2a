// Stand-in for the OpenIM SDK's ScaleImageHelper: fits a picture into its view and zooms it with the
// zoom controls.
package com.alibaba.mobileim.ui.imageviewer;

import android.content.Context;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

public class ScaleImageHelper {

    private static final float STEP = 1.25f;
    private static final float MAX_ZOOM = 4f;

    private final ImageView imageView;
    private final ZoomControls zoomControls;
    private final int imageWidth;
    private final int imageHeight;
    private final int viewWidth;
    private final int viewHeight;
    private float fitScale = 1f;
    private float scale = 1f;

    public ScaleImageHelper(Context context, ImageView imageView, ZoomControls zoomControls, int imageWidth,
            int imageHeight, int viewWidth, int viewHeight) {
        this.imageView = imageView;
        this.zoomControls = zoomControls;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    /** Fits the picture in the view, centred, and binds the zoom buttons. */
    public void initScale() {
        if (imageWidth > 0 && imageHeight > 0) {
            fitScale = Math.min(1f, Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight));
        }
        scale = fitScale;
        apply();
        if (zoomControls != null) {
            zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scale = Math.min(fitScale * MAX_ZOOM, scale * STEP);
                    apply();
                }
            });
            zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    scale = Math.max(fitScale, scale / STEP);
                    apply();
                }
            });
        }
    }

    private void apply() {
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        m.postTranslate((viewWidth - imageWidth * scale) / 2f, (viewHeight - imageHeight * scale) / 2f);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(m);
    }
}
