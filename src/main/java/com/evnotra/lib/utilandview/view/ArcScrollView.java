/*
 * Places its children on a circular arc and rotates them with drag and fling gestures. Its size is
 * always a square 2*radius on a side. onMeasure also forces LinearLayout margins that shift it
 * horizontally and pull it up by centerVertOffset. onLayout places each visible child at
 * startAngle, stepping back by paddingAngle per item with angles wrapped into 0 to 150. Touches
 * outside touchRegion turn startAngle between minLimitAngle and maxLimitAngle, and fast releases
 * post a FlingRunnable that keeps turning it. Touches inside touchRegion go to the
 * TouchInterceptor instead.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.List;

/**
 * 扇形布局
 */


public class ArcScrollView extends ViewGroup {
    /**
     * Value in dp; setCenterVertOffset adds 100 to it before converting.
     */
    public static int baseOffset = 710;
    /**
     * Pixel value used as a negative top margin, which lifts the view above its slot in the
     * parent.
     */
    private int centerVertOffset;


    /**
     * 记录第一个item旋转的角度
     */
    private double startAngle;

    public double getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(double startAngle) {
        this.startAngle = startAngle;
    }

    /**
     * 滚动的左边界
     */
    private double minLimitAngle;

    /**
     * 滚动的右边界
     */
    private double maxLimitAngle;

    public double getMinLimitAngle() {
        return minLimitAngle;
    }

    public void setMinLimitAngle(double minLimitAngle) {
        this.minLimitAngle = minLimitAngle;
    }

    public double getMaxLimitAngle() {
        return maxLimitAngle;
    }

    public void setMaxLimitAngle(double maxLimitAngle) {
        this.maxLimitAngle = maxLimitAngle;
    }

    /**
     * item间隔的角度数
     */
    private double paddingAngle;

    public double getmPaddingAngle() {
        return paddingAngle;
    }

    public void setmPaddingAngle(double mPaddingAngle) {
        this.paddingAngle = mPaddingAngle;
    }

    /**
     * 触摸有效区域半宽与半径的比例
     */
    private float regionRatio;

    /**
     * item占总高度的比例
     */
    private float childSizeRatio;

    /**
     * menu的padding宽度比例
     */
    private float menuWidthRatio;

    /**
     * 扇形的半径
     */
    private int radius;
    /**
     * 触摸相关参数
     */
    private long touchDownTime;
    /**
     * Previous touch point, used to measure each move's angle change.
     */
    private float lastY;
    private float lastX;
    /**
     * True while a FlingRunnable is scheduled. A new touch-down then cancels it, and no second
     * fling can start.
     */
    private boolean flinging;
    /**
     * Set by each fling frame so the next onMeasure skips margins and child measuring; onMeasure
     * clears it.
     */
    private boolean skipLayout;
    /**
     * Signed degrees turned since the last ACTION_DOWN; it drives fling speed and the click check.
     */
    private float accumulatedAngle;

    private FlingRunnable flingRunnable;
    private TouchInterceptor dispatchListener;
    private Region touchRegion;
    /**
     * onMeasure recomputes this as menuWidthRatio*2*radius, so a value from setPadding lasts only
     * until the next full measure.
     */
    private float padding;
    /**
     * Minimum release speed, in degrees per second, that starts a fling.
     */
    private int flingThreshold;
    private float defaultStartAngle;


    public void setCenterVertOffset(int centerVertOffset) {
        // Converts baseOffset + 100 dp, that is 810 dp at the default, to pixels and subtracts the
        // argument.
        this.centerVertOffset = DisplayUtils.dpToPx(baseOffset + 100) - centerVertOffset;
        requestLayout();
    }

    protected ArcScrollView() {
        super(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The specs from the parent are ignored; the size always comes from radius.
        this.setMeasuredDimension(radius * 2, radius * 2);

        if (skipLayout) {
            skipLayout = false;
            return;
        }
        // The view's center lands 14 dp right of the screen's horizontal center, because it is
        // leftMargin + radius.
        int leftMargin = DisplayUtils.getScreenSize().x / 2 - radius + DisplayUtils.dpToPx(14.0F);
        LayoutParams current = getLayoutParams();
        // Parameters are replaced only when they differ, because setLayoutParams requests another
        // layout and an unconditional call would repeat on every measure.
        if (!(current instanceof LinearLayout.LayoutParams)
                || current.width != LayoutParams.MATCH_PARENT
                || current.height != LayoutParams.MATCH_PARENT
                || ((LinearLayout.LayoutParams) current).leftMargin != leftMargin
                || ((LinearLayout.LayoutParams) current).topMargin != -centerVertOffset
                || ((LinearLayout.LayoutParams) current).rightMargin != 0
                || ((LinearLayout.LayoutParams) current).bottomMargin != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(leftMargin, -centerVertOffset, 0, 0);
            setLayoutParams(layoutParams);
        }

        int childCount = getChildCount();

        // For example, radius 400 and childSizeRatio 0.2 give 160-pixel children.
        int childSize = (int) (radius * 2 * childSizeRatio);

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int spec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
                child.measure(spec, spec);
            }
        }

        this.padding = menuWidthRatio * radius * 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int radius = this.radius;
        int childCount = getChildCount();
        int childSize = (int) (radius * 2 * childSizeRatio);

        // Distance from the arc center to each child's center, pulled in by half a child and the
        // padding. For example, 400 - 80 - 40 gives 280.
        float mLayoutRadius = radius - childSize / 2f - this.padding;

        double startAngle = this.startAngle;

        int mItemCount = 0;
        for (int i = 0; i < childCount; i++) {

            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            mItemCount++;

            // Angle 0 points right and, with y growing downward, positive angles turn clockwise on
            // screen. For example, 160 wraps to 10.
            startAngle %= 150;
            int layoutWithXl = (int) Math.round(radius + mLayoutRadius * Math.cos(Math.toRadians(startAngle)) - childSize * 0.5f);
            int layoutWithYl = (int) Math.round((radius + mLayoutRadius * Math.sin(Math.toRadians(startAngle)) - childSize * 0.5f));


            int layoutWithXr = layoutWithXl + childSize;
            int layoutWithYr = layoutWithYl + childSize;

            child.layout(layoutWithXl, layoutWithYl, layoutWithXr, layoutWithYr);
            // The next child sits paddingAngle back. With paddingAngle 30, 10 becomes -20, which
            // the next step turns into 130.
            startAngle -= paddingAngle;

            if (startAngle < 0) {
                startAngle += 150;
            }

        }

        // 根据可见item数更新滚动最大角度
        updateMaxLimitAngle(mItemCount);


        ///计算touch有效区域
        int touchRegionStart = (int) (radius - radius * regionRatio);
        int touchRegionEnd = (int) (radius + regionRatio * radius);
        // A centered square with half-side regionRatio*radius; radius 400 and ratio 0.5 give 200
        // to 600 on both axes.
        touchRegion = new Region(touchRegionStart, touchRegionStart, touchRegionEnd, touchRegionEnd);
    }

    /**
     * Five items fit without scrolling, and each extra one adds paddingAngle of range. For
     * example, 8 items, padding 30, and min 0 give max 90. With fewer than five, max equals min,
     * and the strict drag check then blocks all dragging.
     */
    private void updateMaxLimitAngle(int mItemCount) {
        if (mItemCount < 5) {
            maxLimitAngle = minLimitAngle;
        } else {
            maxLimitAngle = minLimitAngle + (mItemCount - 5) * paddingAngle;
        }
    }

    /**
     * A null or empty list leaves the current children as they are. Otherwise the children are
     * replaced and the angle returns to defaultStartAngle.
     */
    public void setMenuItems(List<View> views) {
        if (views == null || views.size() == 0) {
            return;
        }

        this.removeAllViews();
        resetStartAngle();
        for (int i = 0; i < views.size(); i++) {
            View itemView = views.get(i);

            this.addView(itemView);
        }
    }

    private void resetStartAngle() {
        startAngle = defaultStartAngle;
    }

    public void setDispatchListener(TouchInterceptor dispatchListener) {
        this.dispatchListener = dispatchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (touchRegion.contains((int) x, (int) y)) {
            // With no interceptor, the event is consumed here. Either way, center touches neither
            // rotate the arc nor reach the children.
            return dispatchListener == null || dispatchListener.onIntercept(event);
        }


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                touchDownTime = System.currentTimeMillis();
                accumulatedAngle = 0;
                // A touch that stops a fling is consumed, so children do not also treat it as a
                // tap.
                if (flinging) {
                    removeCallbacks(flingRunnable);
                    flinging = false;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:


                // angleOf gives only -90 to 90, the same for mirrored left and right points. So
                // the sign is flipped on the left half, and moving along the arc turns it the same
                // way on both sides.
                float start = angleOf(lastX, lastY);
                float end = angleOf(x, y);

                double beforRotation = startAngle;

                Log.d("ArcScrollView", "beforRotation=" + beforRotation);


                if (quadrantOf(x, y) == 1 || quadrantOf(x, y) == 4) {
                    startAngle += end - start;
                    accumulatedAngle += (end - start);
                } else {
                    startAngle += start - end;
                    accumulatedAngle += (start - end);
                }

                // A move is kept only if the angle stays strictly inside the limits; otherwise it
                // is undone, so a drag never reaches a limit exactly.
                if (startAngle > minLimitAngle && startAngle < maxLimitAngle) {
                    requestLayout();
                } else {
                    startAngle = beforRotation;
                }

                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                float passedTime = System.currentTimeMillis() - touchDownTime;
                // Average speed over the whole touch. For example, 30 degrees in 200 ms gives 150
                // degrees per second.
                float anglePerSecond = accumulatedAngle * 1000 / passedTime;
                Log.d("ArcScrollView", "anglePerSecond =----- " + anglePerSecond);
                if (Math.abs(anglePerSecond) > flingThreshold && !flinging) {
                    Log.d("ArcScrollView", "mFlingRunnable 即将开始");
                    flingRunnable = new FlingRunnable(anglePerSecond);
                    post(flingRunnable);
                    return true;
                }
                // A drag of more than 3 degrees consumes the release, so children do not see it as
                // a click.
                if (Math.abs(accumulatedAngle) > 3) return true;
        }


        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims every event that reaches it, so the view keeps getting the gesture when no child
        // took the down.
        return true;
    }

    private float angleOf(float x, float y) {
        int r = radius;
        return (float) (Math.asin((y - r) / Math.hypot(x - r, y - r)) * 180 / Math.PI);
    }

    /**
     * 根据触摸的位置，计算出控制点的象限
     */
    private int quadrantOf(float x, float y) {
        // Offsets are truncated to int, and points on an axis count as the right side or the lower
        // side. Quadrants run 1 top-right, 2 top-left, 3 bottom-left, and 4 bottom-right.
        int centerX = (int) (x - radius);
        int centerY = (int) (y - radius);

        if (centerX >= 0) {
            if (centerY >= 0) {
                return 4;
            } else {
                return 1;
            }
        } else {
            if (centerY >= 0) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    public void setFlingableValue(int mFlingableValue) {
        this.flingThreshold = mFlingableValue;
    }

    public void setPadding(float mPadding) {
        this.padding = mPadding;
    }

    private int getDefaultWidth() {
        //获取屏幕的宽和高
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
    }

    /**
     * Each frame adds velocity/30 to startAngle, divides velocity by 1.0666, and reposts after 16
     * ms. The total turn is about 16 times the first step. For example, 600 degrees per second
     * travels about 320 degrees unless a limit clamps it.
     */
    private class FlingRunnable implements Runnable {

        private float velocity = 10000;

        private boolean decelerating;
        private float reverseVelocity;


        FlingRunnable(float velocity, boolean isReverse) {
            this.velocity = velocity;
            // Holds the negated starting speed, not the decayed one; it is used only when
            // decelerating is set.
            this.reverseVelocity = -velocity;
            this.decelerating = isReverse;
        }

        FlingRunnable(float velocity) {
            this(velocity, false);
        }


        @Override
        public void run() {

            flinging = true;

            startAngle += velocity / 30;

            velocity = velocity / 1.0666f;

            boolean needAbort = false;

            if (startAngle > maxLimitAngle) {
                startAngle = maxLimitAngle;
                needAbort = true;
            }

            if (startAngle < minLimitAngle) {
                startAngle = minLimitAngle;
                needAbort = true;
            }

            if (!needAbort) {
                // Only the child positions change during a fling, so the next onMeasure returns
                // early; onLayout still runs.
                skipLayout = true;
                requestLayout();
                // The fling ends once it has slowed below 1 degree per second, where the arc no
                // longer visibly moves; flingThreshold only decides whether a fling starts.
                if (Math.abs(velocity) >= 1) {
                    postDelayed(this, 1000 / 60);
                } else {
                    flinging = false;
                }
            } else {
                if (decelerating) {
                    // When a limit is hit in decelerating mode, the motion reverses once after 100
                    // ms, and a second hit ends it. The one-argument constructor leaves this mode
                    // off, so a limit then simply stops the fling.
                    velocity = reverseVelocity;
                    decelerating = false;
                    postDelayed(this, 100);
                } else {
                    removeCallbacks(this);
                    flinging = false;
                }
            }
        }
    }

    /**
     * The return value becomes dispatchTouchEvent's result for touches inside the center region.
     */
    public interface TouchInterceptor {
        boolean onIntercept(MotionEvent ev);
    }
}
