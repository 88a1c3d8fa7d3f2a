/*
 * Draws an ovulation test-strip bitmap at its natural size with vertical marker lines at given x
 * positions. Both coordinates of each Point are used as x values, one line each. Lines for the
 * second point, and a fixed debug frame, appear only while the scan activity's develop flag is
 * set.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.evnotra.crazy.scan.OvulationTakePicActivityNew;

public class OvulationIndicateView extends View {
    /**
     * In each Point, x and y are two horizontal pixel positions, not a coordinate pair; a value of
     * 0 means no line.
     */
    private Point indicatePositions,rightPostions;
    private Paint paintDebug, paintLine;
    private Bitmap ovulationPaperImg;
    /**
     * Bitmap height, used as the length of every marker line.
     */
    private int height;
    private Rect rect;

    public OvulationIndicateView(Context context, Bitmap ovulationPaperImg, Point points) {
        super(context);
        this.indicatePositions = points;
        this.ovulationPaperImg = ovulationPaperImg;
        height = ovulationPaperImg.getHeight();
        // The destination rect matches the bitmap size, so the image is drawn unscaled at the top
        // left.
        rect = new Rect(0, 0, ovulationPaperImg.getWidth(), ovulationPaperImg.getHeight());
        paintDebug = new Paint();
        paintDebug.setColor(Color.GREEN);
        paintDebug.setStrokeWidth(2);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);//抗锯齿，根据需要决定要不要加
        paintLine.setStrokeWidth(4);//线的宽度
        paintLine.setColor(Color.parseColor("#e9f166"));//线的颜色
        // setAlpha is called after setColor, since setColor also sets alpha; the lines are drawn
        // at 176/255 opacity.
        paintLine.setAlpha(176);//线的透明度

        invalidate();
    }

    public OvulationIndicateView(Context context, Bitmap ovulationPaperImg, Point points,Point endPoint) {
        super(context);
        this.indicatePositions = points;
        this.rightPostions=endPoint;
        this.ovulationPaperImg = ovulationPaperImg;
        height = ovulationPaperImg.getHeight();
        rect = new Rect(0, 0, ovulationPaperImg.getWidth(), ovulationPaperImg.getHeight());
        paintDebug = new Paint();
        paintDebug.setColor(Color.GREEN);
        paintDebug.setStrokeWidth(2);

        paintLine = new Paint();
        paintLine.setAntiAlias(true);//抗锯齿，根据需要决定要不要加
        paintLine.setStrokeWidth(4);//线的宽度
        paintLine.setColor(Color.parseColor("#e9f166"));//线的颜色
        paintLine.setAlpha(176);//线的透明度

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is drawn first so the marker lines appear on top of it.
        canvas.drawBitmap(ovulationPaperImg, null, rect, new Paint());
            /*
         *可见区域
         */
        if(OvulationTakePicActivityNew.isDevelopModel) {
            // Fixed pixel coordinates outline a box on the strip image, drawn in green only in
            // develop mode.
            canvas.drawLine(286, 50, 286, 78, paintDebug);
            canvas.drawLine(360, 50, 360, 78, paintDebug);
            canvas.drawLine(384, 50, 384, 78, paintDebug);
            canvas.drawLine(286, 50, 384, 50, paintDebug);
            canvas.drawLine(286, 78, 384, 78, paintDebug);
        }

        if (indicatePositions != null) {
            // With Point(120, 0) only one line is drawn, at x=120, running from 0 to the bitmap
            // height.
            if (indicatePositions.x != 0) {
                canvas.drawLine(indicatePositions.x, 0, indicatePositions.x, height, paintLine);
            }
            if (indicatePositions.y != 0) {
                canvas.drawLine(indicatePositions.y, 0, indicatePositions.y, height, paintLine);
            }
        }
        //右侧坐标
        if (rightPostions != null&&OvulationTakePicActivityNew.isDevelopModel) {
            if (rightPostions.x != 0) {
                canvas.drawLine(rightPostions.x, 0, rightPostions.x, height, paintLine);
            }
            if (rightPostions.y != 0) {
                canvas.drawLine(rightPostions.y, 0, rightPostions.y, height, paintLine);
            }
        }
        super.onDraw(canvas);
    }
}
