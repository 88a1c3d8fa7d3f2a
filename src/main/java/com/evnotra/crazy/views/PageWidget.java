/*
 * Draws a horizontal page-turn effect between two bitmaps, driven by a single touch x position. A
 * caller forwards touch events to doTouchEvent and supplies the current and next page bitmaps and
 * the view size. While dragging, the touch x updates mTouch. On release, a Scroller carries the x
 * past one edge over 800 ms, and computeScroll copies each step back into mTouch. Each onDraw
 * paints the current page, a mirrored and dimmed back flap, the next page and gradient shadows,
 * all placed from mTouch.x. The flap is hidden while mTouch is at its (-1, -1) starting value.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.evnotra.crazy.utils.LogUtil;

/**
 * 使用GradientDrawable来模拟带执行效果span翻页效果
 */
public class PageWidget extends View {

    /**
     * Result codes read through reviseCheck after a drag ends; NONE also means the turn was
     * cancelled.
     */
    public static final int DIRECTION_NONE = 0, DIRECTION_LEFT = -1, DIRECTION_RIGHT = 1;

    /**
     * Both gradients fade from a dark translucent grey to fully transparent, in opposite
     * directions.
     */
    private GradientDrawable shadowDrawableRL;  //从右向左阴影
    private GradientDrawable shadowDrawableLR;  //从左向右阴影
    /**
     * Defaults only; setViewSize should give the real size, since every fold and edge position is
     * derived from these.
     */
    private int mWidth = 320;
    private int mHeight = 480;
    private Scroller mScroller;

    Bitmap mCurPageBitmap = null; // 当前页
    Bitmap mNextPageBitmap = null;

    PointF mTouch = new PointF(); // 拖拽点
    /**
     * Touch x from the previous MOVE event, compared with the last x on release to decide the
     * fling direction.
     */
    private int lastTouchX;

    boolean mIsRTandLB; // 是否属于右上左下

    int scrollDirection = 0;
    ColorMatrixColorFilter mColorMatrixFilter;
    Matrix mMatrix;
    int bgColor = 0xFFF0D5D9;
    boolean isToright;

    private Paint mPaint;

    public PageWidget(Context context) {
        super(context);
        perShadow();
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        ColorMatrix cm = new ColorMatrix();
        // Scales each RGB channel by 0.55, adds 80 and multiplies alpha by 0.2, giving a faded,
        // translucent look for the back of the folded page.
        float[] array = {0.55f, 0, 0, 0, 80.0f, 0, 0.55f, 0, 0, 80.0f, 0, 0, 0.55f, 0, 80.0f, 0, 0, 0, 0.2f, 0};
        cm.set(array);
        mColorMatrixFilter = new ColorMatrixColorFilter(cm);
        mMatrix = new Matrix();
        mScroller = new Scroller(getContext());
        // (-1, -1) marks "no touch yet", so drawPageEffect draws only the current page.
        mTouch = new PointF(-1, -1);
    }

    /**
     * 初始化拖动阴影渐变
     */
    private void perShadow() {
        int[] mBackShadowColors = new int[]{0xB0333333, 0x333333};
        shadowDrawableRL = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, mBackShadowColors);
        shadowDrawableRL.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowDrawableLR = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, mBackShadowColors);
        shadowDrawableLR.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    public boolean doTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            LogUtil.log("test", "pageWidget ACTION_DOWN");
            abortAnimation();
            scrollDirection = DIRECTION_NONE;
            // Records whether the drag began in the left half (x <= mWidth / 2), which later
            // decides if the release turns the page.
            isToright = isDragToRight(event.getX());
            mTouch.x = event.getX();
            mTouch.y = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            LogUtil.log("test", "pageWidget ACTION_MOVE");
            lastTouchX = (int) mTouch.x;
            mTouch.x = event.getX();
            mTouch.y = event.getY();
            postInvalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            LogUtil.log("test", "pageWidget ACTION_UP");
            int dx = 0;
            // Last step moved right, so the fold slides off the right edge. With width 320 and
            // release at 250, dx = 320 - 250 + 60 = 130, ending 60 px past the edge.
            if (lastTouchX < mTouch.x) {
                scrollDirection = isToright ? DIRECTION_NONE : DIRECTION_LEFT;
                dx = mWidth - (int) mTouch.x + 60;
            } else {
                scrollDirection = isToright ? DIRECTION_RIGHT : DIRECTION_NONE;
                // Slides off the left edge. With width 320 and release at 200, dx = -200 - 320 -
                // 60 = -580, ending at x = -380.
                dx = 0 - (int) mTouch.x - mWidth - 60;
            }
            // Only x moves. computeScroll feeds each interpolated position back into mTouch until
            // the scroller finishes.
            mScroller.startScroll((int) mTouch.x, (int) mTouch.y, dx, 0, 800);// 开始动画
            postInvalidate();
        }
        return true;
    }

    public int reviseCheck() {
        return scrollDirection;
    }

    public void setTouchXY(float x, float y) {
        mTouch.x = x;
        mTouch.y = y;
    }

    public void abortAnimation() {
        if (!mScroller.isFinished())
            mScroller.abortAnimation();
    }

    public boolean isAnimationFinished() {
        return mScroller.isFinished();
    }

    public void setBitmaps(Bitmap bm1, Bitmap bm2) {
        mCurPageBitmap = bm1;
        mNextPageBitmap = bm2;
    }

    public void setViewSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPageEffect(canvas);
    }

    private void drawPageEffect(Canvas canvas) {
        drawForceImage(canvas);
        Paint paint = new Paint();
        // li is the fold line, halfway between the touch and the right edge. With touch 120 and
        // width 320, li = 120 + 100 = 220, so the flap spans [120, 220].
        if (mTouch.x != -1 && mTouch.y != -1) {
            canvas.drawLine(mTouch.x, 0, mTouch.x, mHeight, paint);
            shadowDrawableRL.setBounds((int) mTouch.x - 20, 0, (int) mTouch.x, mHeight);
            shadowDrawableRL.draw(canvas);

            float li = mTouch.x + (mWidth - mTouch.x) / 2;

            canvas.drawLine(li, 0, li, mHeight, paint);

            Rect rc = new Rect((int) mTouch.x, 0, (int) li, mHeight);
            Paint p = new Paint();
            p.setColor(bgColor);
            canvas.drawRect(rc, p);

            p = new Paint();
            p.setColorFilter(mColorMatrixFilter);

            Matrix m = new Matrix();
            // Mirrors x, then shifts by touch + bitmap width. Column c lands at touch + width - c,
            // so the clipped band shows the page's right edge flipped back over, like the
            // underside of the curl.
            m.preScale(-1, 1);
            m.postTranslate(mTouch.x + mCurPageBitmap.getWidth(), 0);

            canvas.save();
            canvas.clipRect(rc);
            canvas.drawBitmap(mCurPageBitmap, m, p);
            canvas.restore();
            shadowDrawableRL.setBounds((int) li - 50, 0, (int) li, mHeight);
            shadowDrawableRL.draw(canvas);

            // The next page shows only to the right of the fold line, and the outward shadow is
            // drawn over it afterwards.
            Path pathA = new Path();
            pathA.addRect(new RectF(li, 0, mWidth, mHeight), Path.Direction.CW);
            drawBgImage(canvas, pathA);
            shadowDrawableLR.setBounds((int) li, 0, (int) li + 50, mHeight);
            shadowDrawableLR.draw(canvas);
        }
    }

    private void drawForceImage(Canvas canvas) {
        Paint p = null;
        if (mCurPageBitmap != null)
            canvas.drawBitmap(mCurPageBitmap, 0, 0, p);
    }

    private void drawBgImage(Canvas canvas, Path bgPath) {
        if (mNextPageBitmap == null) return;
        canvas.save();
        // If clipPath throws UnsupportedOperationException, the next page is still drawn, but
        // unclipped.
        try {
            canvas.clipPath(bgPath, Region.Op.INTERSECT);
        } catch (UnsupportedOperationException e) {
        }
        canvas.drawBitmap(mNextPageBitmap, 0, 0, null);
        canvas.restore();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // The framework calls this during drawing, and each postInvalidate schedules the next
        // frame. This continues while the scroller reports it is still running.
        if (mScroller.computeScrollOffset()) {
            float x = mScroller.getCurrX();
            float y = mScroller.getCurrY();
            mTouch.x = x;
            mTouch.y = y;
            postInvalidate();
        }
    }

    public boolean isDragToRight(float x) {
        return x <= (mWidth / 2) ? true : false;
    }
}
