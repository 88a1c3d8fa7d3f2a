/*
 * Draws a ring chart: a background circle, an arc of the current angle starting at twelve o'clock,
 * a filled center disc with optional text, and a drawable placed on the ring at a second angle.
 * Text, text color and size, center radius and ring width come from styled attributes. One
 * TextPaint draws every shape, with its style and color switched in turn during onDraw. Padding,
 * center and radius are worked out again on every draw from the current size.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.evnotra.crazy.R;

/**
 * 圆环图表。
 */
public class RingChart extends View {
    //中心文字颜色。
    private int mCenterTextColor = Color.WHITE;
    /**
     * Default text size in pixels, used when the attribute is absent.
     */
    private float mCenterTextSize = 24 * 1.5f;
    private TextPaint mTextPaint;
    private String mCenterText;
    private RectF arcRectF;
    /**
     * Font-metrics bottom, added to the center Y when the text is drawn.
     */
    private float mBaseLineToBottomDistance;
    private Drawable ovluaDrawable;
    /**
     * Intrinsic size of the drawable; it stays 0 when the drawable does not load.
     */
    private int ovluaDrawableHeight=0;
    private int ovluaDrawableWidth=0;

    /**
     * Ring stroke width in pixels. The stroke is centered on the radius, so half of it lies
     * outside the circle.
     */
    float mRingWidth = 40;
    float mHalfRingWidth = mRingWidth / 2;
    /**
     * A negative value means automatic: the first draw sets it to half the ring radius.
     */
    float mCenterRadius = -1;
    /**
     * Arc sweep in degrees, clockwise from twelve o'clock.
     */
    int angle = 120;//初始显示120度。
    int mCenterColor = Color.parseColor("#FFC926"); //圆心覆盖区域域。
    int mArcColor = Color.parseColor("#FFB3C6");//圆弧绘制颜色。
    int mRingBackgroudColor = Color.parseColor("#A6E1FF");//圆环底色颜色，数据基准。
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int contentWidth;
    private int contentHeight;

    public RingChart(Context context) {
        super(context);
        init(null, 0);
    }

    public RingChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public RingChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RingChart, defStyle, 0);

        // Attribute indices as read here: 0 text, 1 text size, 2 text color, 3 center radius, 4
        // ring width.
        mCenterText = a.getString(0);
        mCenterTextColor = a.getColor(2, mCenterTextColor);
        mCenterTextSize = a.getDimension(1, mCenterTextSize);
        mCenterRadius = a.getDimension(3, mCenterRadius);
        mRingWidth = a.getDimension(4, mRingWidth);

        a.recycle();

        // 设置文本对应的Paint
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        // Applies size and color to the paint and caches the baseline offset.
        invalidateTextPaintAndMeasurements();


        // Placeholder bounds; onDraw resets them from the computed radius.
        arcRectF = new RectF(0, 0, 200, 200);

        //计算浮动的氧化鸡蛋大小位置。
        ovluaDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.mens_icon_eggforchart, getContext().getTheme());
        // If the drawable is missing its size stays 0 and it is never drawn.
        if (ovluaDrawable != null) {
            ovluaDrawableWidth = ovluaDrawable.getIntrinsicWidth();
            ovluaDrawableHeight = ovluaDrawable.getIntrinsicHeight();
        }
    }

    private void invalidateTextPaintAndMeasurements() {
        mTextPaint.setTextSize(mCenterTextSize);
        mTextPaint.setColor(mCenterTextColor);
        mBaseLineToBottomDistance = mTextPaint.getFontMetrics().bottom;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /**
         * 设置宽度
         */
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Default 500px, used for wrap_content (AT_MOST) or an unspecified spec. EXACTLY takes the parent's size.
        int widthResult = 500;

        if (specModeWidth == MeasureSpec.AT_MOST || specModeWidth == MeasureSpec.UNSPECIFIED)// 相当于我们设置为wrap_content
        {
            widthResult = widthResult;
        } else
        {
            widthResult = specSizeWidth;
        }

        /**
         * 设置高度
         */
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightResult = 500;

        if (specModeHeight == MeasureSpec.AT_MOST || specModeHeight == MeasureSpec.UNSPECIFIED)// 相当于我们设置为wrap_content
        {
            heightResult = heightResult;
        } else
        {
            heightResult = specSizeHeight;
        }
        // Both dimensions are forced to EXACTLY, so the base class keeps them as given: with
        // wrap_content the view is 500 by 500 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthResult, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightResult, MeasureSpec.EXACTLY));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 布局初始。
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();

        // Bottom padding grows so the drawable, centered on the ring, fits inside the view: a 60
        // px drawable on a 40 px ring needs 30 - 20 = 10 px.
        paddingBottom = (int) Math.ceil(Math.max(paddingBottom, ovluaDrawableHeight / 2 - mRingWidth / 2));

        contentWidth = getWidth() - paddingLeft - paddingRight;
        contentHeight = getHeight() - paddingTop - paddingBottom;

        float centerX = paddingLeft + contentWidth / 2.0f;
        float centerY = paddingTop + contentHeight / 2.0f;
        //计算半径大小，注意需要边缘贴齐边缘留一半的线宽大小。
        float radius = Math.min(contentWidth, contentHeight) / 2.0f - mRingWidth / 2;

        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setStrokeWidth(mRingWidth);

        //背景环。
        mTextPaint.setColor(mRingBackgroudColor);//更换画笔颜色。
        canvas.drawCircle(centerX, centerY, radius, mTextPaint);

        //彩色弧，中间的衬色。
        //绘制圆弧，从-90开始，取当前的角度。
        arcRectF.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);//必须放在radius算完后。
        mTextPaint.setColor(mArcColor);//更换画笔颜色。
        // Canvas angle -90 is twelve o'clock and a positive sweep runs clockwise, so 120 reaches
        // four o'clock.
        canvas.drawArc(arcRectF, -90, angle, false, mTextPaint);

        //画中心文字的颜色的背景圆。
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mCenterColor);
        if (mCenterRadius < 0) {
            // This is set only once; later draws keep the value even if the size changes, until
            // setCenterRadius replaces it.
            mCenterRadius = radius / 2;
        }
        canvas.drawCircle(centerX, centerY, mCenterRadius, mTextPaint);

        //中心文字。
        if (mCenterText != null) {
            mTextPaint.setColor(mCenterTextColor);//更换画笔颜色。
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // The baseline is moved down by the font's bottom metric, and center alignment centers
            // the text on centerX.
            canvas.drawText(mCenterText, centerX, centerY + mBaseLineToBottomDistance, mTextPaint);
        }

        //氧化鸡蛋开始绘制。
        if (ovluaDrawable != null) {
            // The drawable is centered on the ring's center line at ovulateAngle.
            PointF pointF = getPositionFromAngle(centerX, centerY, radius, ovulateAngle);
            int left = (int) (pointF.x - ovluaDrawableWidth / 2.0f);
            int top = (int) (pointF.y - ovluaDrawableHeight / 2.0f);
            ovluaDrawable.setBounds(left, top, left + ovluaDrawableWidth, top + ovluaDrawableHeight);
            ovluaDrawable.draw(canvas);
        }
    }


    private int ovulateAngle = 180; // 氧化鸡蛋的位置角度。

    private PointF getPositionFromAngle(float cx, float cy, float radius, int angle) {
        // Shifts the angle so that 0 means twelve o'clock: 180 becomes 90, and cos 0 and sin 1 put
        // the point straight below the center.
        angle -= 90;//改变位置，从0开始为12点方向开始计算。
        float x = (float) (cx + radius * Math.cos(angle * Math.PI / 180));
        float y = (float) (cy + radius * Math.sin(angle * Math.PI / 180));
        return new PointF(x, y);
    }

    /**
     * @param ringWidth 用于改变內圆半径，-1为内圆自动适配，不侵占表头的地方。
     */
    public void setCenterRadius(int ringWidth) {
        // Converts the argument from dp to pixels. -1 gives a negative value, which the next draw
        // replaces with half the radius.
        mCenterRadius = dp2px(ringWidth);
        postInvalidate();
    }


    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    private float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources()
                .getDisplayMetrics());
    }

    /**
     * postInvalidate allows this to be called from a non-UI thread.
     */
    public void setAngle(int angle) {
        this.angle = angle;
        postInvalidate();
    }

    /**
     * 设置中间色
     *
     * @param color
     */
    public void setCenterColor(int color) {
        // Takes effect on the next draw.
        this.mCenterColor = color;
    }

    /**
     * 设置圆弧色.
     *
     * @param color
     */
    public void setArcColor(int color) {
        this.mArcColor = color;
    }

    /**
     * 设置圆环背景色
     *
     * @param color
     */
    public void setRingBackgroundColor(int color) {
        this.mRingBackgroudColor = color;
    }

    public String getCenterText() {
        return mCenterText;
    }

    /**
     * Refreshes the paint measurements; the text itself is read on the next draw.
     */
    public void setCenterText(String centerText) {
        this.mCenterText = centerText;
        invalidateTextPaintAndMeasurements();
    }

    public int getCenterTextColor() {
        return mCenterTextColor;
    }

    public void setCenterTextColor(int centerTextColor) {
        this.mCenterTextColor = centerTextColor;
        invalidateTextPaintAndMeasurements();
    }

    public float getCenterTextSize() {
        return mCenterTextSize;
    }

    public void setCenterTextSize(float centerTextSize) {
        this.mCenterTextSize = centerTextSize;
        invalidateTextPaintAndMeasurements();
    }


    /**
     * 设置围栏粗细.
     *
     * @param width
     */
    public void setRingWidth(int width) {
        // Read on the next draw, where the radius and stroke are worked out again.
        mRingWidth = width;
    }

    /**
     * 氧化鸡蛋角度位置。
     *
     * @param angle
     */
    public void setOvulateAngle(int angle) {
        // Takes effect on the next draw; 0 is twelve o'clock and angles grow clockwise.
        ovulateAngle = angle;
    }


}
