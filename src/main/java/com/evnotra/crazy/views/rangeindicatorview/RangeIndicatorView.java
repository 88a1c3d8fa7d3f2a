/*
 * Draws a horizontal strip of colored segments, one for each RangeBarData, with labels underneath
 * and an optional bubble that marks a value on a segment. onMeasure records the size in mWidth and
 * mHeight. onDraw then splits that width evenly among the segments and draws them left to right
 * with one shared Paint, so each step sets its own color before drawing. The bottom xLabelHeight
 * pixels hold the text, the strip sits directly above them, and a bubble rises above the strip.
 */
package com.evnotra.crazy.views.rangeindicatorview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class RangeIndicatorView extends View {

    private static final int BAR_WIDTH_DEFAULT = 100;
    private static final int BAR_HEIGHT_DEFAULT = 10;
    private static final int BAR_SPACE_DEFAULT = 1;
    private static final int XLABEL_SIZE_DEFAULT = 12;

    private ArrayList<RangeBarData> mDataList;//数据集合

    private Paint mPaint;

    private int mWidth;
    private int mHeight;
    private int barWidth;
    private int barHeight;

    //bar区和bar之间的分隔符宽度
    private int barSpace;

    private int xLabelSize;//x标签的字号
    private int xLabelHeight;//x标签的高度

    private int paddingLeft;
    private int paddingRight;

    public ArrayList<RangeBarData> getDataList() {
        return mDataList;
    }

    /**
     * Keeps the caller's list reference itself, so later edits to that list show on the next draw;
     * a null list draws nothing.
     */
    public void setDataList(ArrayList<RangeBarData> mDataList) {
        this.mDataList = mDataList;
        requestLayout();
    }

    public RangeIndicatorView(Context context) {
        this(context, null);
    }

    public RangeIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initData();
        initUI();
    }

    private void initData() {
        barWidth = dip2px(BAR_WIDTH_DEFAULT);
        barHeight = dip2px(BAR_HEIGHT_DEFAULT);
        barSpace = dip2px(BAR_SPACE_DEFAULT);
        setXLabelTextSize(XLABEL_SIZE_DEFAULT);
        paddingLeft = dip2px(12);
        paddingRight = dip2px(12);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.FILL);

        mDataList = new ArrayList<>();
    }

    private void initUI() {
        setPadding(dip2px(12), 0, dip2px(12), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        calBarWidth();

        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                drawBar(canvas, mDataList.get(i), i);
            }
        }
    }

    private void calBarWidth() {
        int len = mDataList != null ? mDataList.size() : 0;
        if (len > 0) {
            // Splits the width that remains after two side paddings and len - 1 gaps; e.g. mWidth
            // 600, paddings of 24, barSpace 2 and three bars give (600 - 48 - 4) / 3 = 182 with
            // integer division.
            barWidth = (mWidth - paddingRight - paddingRight - barSpace * (len - 1)) / len;
        }
    }

    private void drawBar(Canvas canvas, RangeBarData data, int i) {
        //计算bar的左边距
        int left = paddingLeft + i * barWidth + i * barSpace;

        //底部文字的颜色大小(右侧范围值放中间)
        mPaint.setColor(data.getxLabelColor());
        mPaint.setTextSize(xLabelSize);

        // Centers the text baseline in the bottom band: with xLabelSize 24 and xLabelHeight 32 it
        // lands 4 px above the view's bottom.
        int textY = mHeight - (xLabelHeight - xLabelSize) / 2;
        int xBarLabel = barWidth * 1 / 2 + left;
        canvas.drawText(data.getxLabel(), xBarLabel, textY, mPaint);
        // Because the last bar is skipped, each range maximum is centered on the boundary that bar
        // shares with the next one.
        if (i != mDataList.size() - 1) {
            //范围最大值的横坐标
            int xRangMax = barWidth * 1 + left;
            canvas.drawText(String.valueOf(data.getRangeMax()), xRangMax, textY, mPaint);
        }

        //bar的背景颜色
        mPaint.setColor(data.getBarBackgroundColor());
        // The first bar gets a left half circle of diameter barHeight and a rectangle starting at
        // its center. The last bar gets the mirror image, and middle bars are plain rectangles. A
        // single bar takes only the first branch.
        if (i == 0) {//画矩形和圆
            RectF oval = new RectF(left, (mHeight - barHeight - xLabelHeight), (left + barHeight),
                    (mHeight - xLabelHeight));
            canvas.drawArc(oval, 90, 180, true, mPaint); // 小弧形
            canvas.drawRect(barHeight / 2 + left, mHeight - barHeight - xLabelHeight, barWidth + left,
                    mHeight - xLabelHeight, mPaint);
        } else if (i == mDataList.size() - 1) {//画矩形和圆
            RectF oval = new RectF((barWidth + left - barHeight), (mHeight - barHeight - xLabelHeight),
                    barWidth + left, (mHeight - xLabelHeight));
            canvas.drawArc(oval, -90, 180, true, mPaint); // 小弧形
            canvas.drawRect(left, mHeight - barHeight - xLabelHeight, barWidth + left - barHeight / 2,
                    mHeight - xLabelHeight, mPaint);
        } else {//画矩形
            canvas.drawRect(left, mHeight - barHeight - xLabelHeight, barWidth + left, mHeight - xLabelHeight, mPaint);
        }

        //如果是指示器，则画小对话框
        if (data.isIndicator()) {
            drawIndicatorDialog(canvas, data, left, i);
        }
    }

    /**
     * 绘制指示器的小对话框
     */
    private void drawIndicatorDialog(Canvas canvas, RangeBarData data, int left, int i) {
        float targetPoint;//最小范围到目标点之间的距离

        // The last bar places its marker at the middle. Other bars scale the value, e.g. barWidth
        // 180, range 36.0 to 37.5 and value 37.0 give 180 * 1.0 / 1.5 = 120.
        if (i == mDataList.size() - 1) {
            targetPoint = barWidth / 2;
        } else {
            targetPoint = barWidth * (data.getIndicatorValue() - data.getRangeMin()) / (data.getRangeMax() -
                    data.getRangeMin());
        }

        //画小对话框的三角形
        Path path = new Path();
        // The triangle points down: its tip touches the bar top at the marker, and its 12 dp base
        // is 6 dp higher.
        path.moveTo(left + targetPoint, (mHeight - xLabelHeight - barHeight));
        path.rLineTo(-dip2px(6), -dip2px(6));
        path.rLineTo(dip2px(12), 0);
        path.close();
        mPaint.setColor(data.getBarBackgroundColor());
        canvas.drawPath(path, mPaint);

        //画小对话框的靠圆角的长方形,(这两个的背景一样)背景框的高度应为字体高度+上下的padding
        String realIndicatorValue = String.valueOf(data.getIndicatorValue());
        // Measured at the label text size set in drawBar, so the bubble fits the value text plus 6
        // dp on each side.
        float textWidth = mPaint.measureText(realIndicatorValue);
        int bubbleHeight = xLabelHeight + dip2px(3) * 2;
        // The bubble's bottom rests on the triangle's base, and its height is one label band plus
        // 3 dp above and below.
        RectF rectF = new RectF((left + targetPoint) - textWidth / 2 - dip2px(6),
                (mHeight - xLabelHeight - barHeight - dip2px(6) - bubbleHeight),
                (left + targetPoint) + textWidth / 2 + dip2px(6),
                (mHeight - xLabelHeight - barHeight - dip2px(6)));
        canvas.drawRoundRect(rectF, 10, 10, mPaint);

        //写小对话框文字
        mPaint.setColor(Color.parseColor("#ffffff"));
        // Puts the baseline 6 dp above the bubble's bottom, which is the height the bubble adds
        // beyond one label band.
        int indicatorTextY = (mHeight - xLabelHeight - barHeight) - dip2px(6) - (bubbleHeight - xLabelHeight);
        canvas.drawText(realIndicatorValue, left + targetPoint, indicatorTextY, mPaint);

        //画指示线
        mPaint.setStrokeWidth(dip2px(1));
        canvas.drawLine(left + targetPoint, (mHeight - xLabelHeight - barHeight), left + targetPoint,
                (mHeight - xLabelHeight), mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Only EXACTLY is honored; AT_MOST and UNSPECIFIED both fall back to 600 raw px wide and
        // 56 dp high.
        if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = 600;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        } else {
            mHeight = dip2px(56);
        }

        setMeasuredDimension(mWidth, mHeight);
    }

    public void setXLabelTextSize(int size) {
        xLabelSize = sp2px(size);
        int itemHeight = xLabelSize + dip2px(4);
        // Taking the maximum means xLabelHeight never shrinks; e.g. 12 sp with both densities at 2
        // gives 24 px text and a 32 px band.
        xLabelHeight = Math.max(xLabelHeight, itemHeight);
    }

    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 12 dp at density 2.625 is
        // 31.5 and becomes 32.
        return (int) (dpValue * scale + 0.5f);
    }

    private int sp2px(float spValue) {
        // Uses scaledDensity, so label sizes follow the user's font scale.
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
