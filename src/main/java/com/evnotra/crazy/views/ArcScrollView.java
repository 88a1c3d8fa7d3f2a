/*
 * Places its children at evenly spaced angles on an arc inside a square that is twice mRadius
 * wide, starting at mStartAngle and stepping by mPaddingAngle. A drag outside the central square
 * changes mStartAngle within the limits and lays the children out again. A fast release posts a
 * FlingRunnable that keeps turning the arc frame by frame with a decaying speed until it is
 * clamped at a limit. Touches inside the central square go to the DispatchListener instead.
 * FlingRunnable and onMeasure share isFlingRequest so that fling frames skip the costly part of
 * measuring.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evnotra.crazy.R;
import com.evnotra.crazy.utils.DensityUtil;
import com.evnotra.crazy.utils.LogUtil;

import java.util.List;

/**
 * 环形列表.
 */
public class ArcScrollView extends ViewGroup {
	/**
	 * Given in dp; it is converted to pixels before it is stored in mOffset.
	 */
	public static int ARC_DEFAULT_OFFSET = 710;
	private final String TAG = "ArcScrollView";
	private float DEFAULT_CHILD_DIMENSION;
	private float DEFAULT_CENTERITEM_DIMENSION;
	private float DEFAULT_PADDING_LAYOUT;
	private double mStartAngle;
	private double mPaddingAngle;
	private double minLimitAngle;
	private double maxLimitAngle;
	private int mRadius;
	private float mPadding;
	private float defaultStartAngle = 108;

	private float mLastX;
	private float mLastY;
	private float mTmpAngle;
	private long mDownTime;

	private boolean isFling;
	/**
	 * Minimum fling speed in degrees per second; NOCLICK_VALUE below is in degrees of rotation.
	 */
	private final int FLINGABLE_VALUE = 50;
	private final int NOCLICK_VALUE = 3;
	private int mFlingableValue = FLINGABLE_VALUE;
	private FlingRunnable mFlingRunnable;	//自动惯性动画
	private Region mNoclickableReg;			//中间圆圈区域的事件交给DispatchListener

    /**
     * In pixels; onMeasure uses it as a negative top margin, so the whole circle moves up by this
     * amount.
     */
    private int mOffset = 0;				//垂直偏移量

	public interface DispatchListener {
		public boolean onDispath(MotionEvent event);
	}
	private DispatchListener mDispatchListener = null;

	public double getStartAngle() {
		return mStartAngle;
	}

	public void setStartAngle(double mStartAngle) {
		this.mStartAngle = mStartAngle;
	}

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

	public double getmPaddingAngle() {
		return mPaddingAngle;
	}

	public void setmPaddingAngle(double mPaddingAngle) {
		this.mPaddingAngle = mPaddingAngle;
	}

	public void setCenterVertOffset(int offset){
		// The base is 810 dp converted to pixels, and offset is subtracted as pixels. At density 2
		// that is 1620 - offset.
		int offsetGuanziPadding = ARC_DEFAULT_OFFSET + 100;
		offsetGuanziPadding = DensityUtil.dip2px(getContext(), offsetGuanziPadding);
		mOffset = offsetGuanziPadding - offset;
		requestLayout();
	}
	public void setCenterVertDefault(){
		mOffset = DensityUtil.dip2px(getContext(), ARC_DEFAULT_OFFSET);
		requestLayout();
	}
	public void setStartAngleDefault(){
		this.mStartAngle = defaultStartAngle;
		requestLayout();
	}

	/**
	 * In the layout editor nothing is initialised. Padding goes through super because
	 * setPadding(float) below only changes the arc padding.
	 */
	public ArcScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode()) {
			return;
		}

		initData(context, attrs);
		super.setPadding(0, 0, 0, 0);
	}

	private void initData(Context context, AttributeSet attrs) {
		getResources();

		mOffset = ARC_DEFAULT_OFFSET;
		mOffset = DensityUtil.dip2px(getContext(), mOffset);

		// 按样式属性下标读取: 半径、子元素比例、中心区域比例、内边距比例、起始角、间隔角、最小角、最大角
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcScrollView);
		// The radius is read as a whole number of dp (482 by default) and converted to pixels.
		mRadius = a.getInt(0, 482);
		mRadius = DensityUtil.dip2px(getContext(), mRadius);
		DEFAULT_CHILD_DIMENSION = a.getFloat(1, 1 / 12f);
		DEFAULT_CENTERITEM_DIMENSION = a.getFloat(2, 2 / 3f);
		DEFAULT_PADDING_LAYOUT = a.getFloat(3, 0f);
		mStartAngle = (a.getDimension(4, defaultStartAngle));
		mPaddingAngle = a.getDimension(5, 9);
		minLimitAngle = (a.getDimension(6, 108));
		maxLimitAngle = (a.getDimension(7, 126));

		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: the view is always a square with a side of twice the
		// radius.
		setMeasuredDimension(mRadius * 2, mRadius * 2);

		// The flag is set by FlingRunnable just before it calls requestLayout. Clearing it here
		// means each fling frame skips the layout params and child measuring, and the next measure
		// does the full work.
		if(isFlingRequest){
			isFlingRequest = false;
		}
		else{
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			Point screen = DensityUtil.getScreenSize(getContext());
			// Centres the circle horizontally on the screen, moves it 14 dp to the right, and
			// lifts it by mOffset.
			int oriMoveX = screen.x / 2 - mRadius;
			oriMoveX = oriMoveX + DensityUtil.dip2px(getContext(), 14);
			lp2.setMargins(oriMoveX, -mOffset, 0, 0);
			this.setLayoutParams(lp2);

			int count = getChildCount();
			// With the default ratio of 1/12 and a radius of 964 px, each child is (int)(1928 /
			// 12) = 160 px square.
			int componentDimension = (int) (mRadius * 2 * DEFAULT_CHILD_DIMENSION);
			for (int i = 0; i < count; i++) {
				View childView = getChildAt(i);
				if (childView.getVisibility() == View.GONE)
					continue;

				int makeMeasureSpec = MeasureSpec.makeMeasureSpec(componentDimension, MeasureSpec.EXACTLY);
				childView.measure(makeMeasureSpec, makeMeasureSpec);
			}

			// Recomputed on every measure that is not part of a fling, so this replaces any value
			// set through setPadding(float).
			mPadding = DEFAULT_PADDING_LAYOUT * mRadius * 2;
		}
	}

	private boolean isFlingRequest = false;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int layoutRadius = mRadius;
		int count = getChildCount();
		int componentDimension = (int) (layoutRadius * 2 * DEFAULT_CHILD_DIMENSION);
		// Radius of the circle that runs through the children's centres.
		float r2 = layoutRadius - componentDimension / 2f - mPadding;
		double startAngle = mStartAngle;
		int visibleCount = 0;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE)
				continue;
			visibleCount++;

			// Angles wrap at 150 instead of 360. With start 108 and step 9, the children sit at
			// 108, 99, …, 9, 0, then -9 + 150 = 141. Screen y grows downward, so 90 is directly
			// below the centre.
			startAngle = startAngle % 150;
			// Places the child's centre on the arc point by subtracting half the child's size from
			// the point relative to the circle centre.
			int left = layoutRadius
					+ (int) Math.round(r2 * Math.cos(Math.toRadians(startAngle)) - 1 / 2f * componentDimension);
			int top = layoutRadius
					+ (int) Math.round(r2 * Math.sin(Math.toRadians(startAngle)) - 1 / 2f * componentDimension);

			child.layout(
					left,
					top,
					left + componentDimension,
					top + componentDimension);
			startAngle -= mPaddingAngle;
			if(startAngle < 0)
				startAngle += 150;
		}
		// The max limit is worked out again on every layout from the number of visible children.
		calMaxLimitAngle(visibleCount);

		// The central square is 2 * radius * ratio wide. With the default 2/3 and a radius of 300,
		// it runs from 100 to 500 on both axes.
		int regLeft = (int) (layoutRadius - layoutRadius * DEFAULT_CENTERITEM_DIMENSION);
		int regRight = (int) (layoutRadius + layoutRadius * DEFAULT_CENTERITEM_DIMENSION);
		mNoclickableReg = new Region(regLeft, regLeft, regRight, regRight);
	}
	
	/**
	 * With fewer than five visible children, max equals min, so the strict range check in
	 * ACTION_MOVE always fails. Each child after the fourth adds one step: 8 children, min 108 and
	 * step 9 give a max of 135.
	 */
	private void calMaxLimitAngle(int visibleCount) {
		if(visibleCount < 5){
			this.maxLimitAngle = minLimitAngle;
		}
		else{
			this.maxLimitAngle = minLimitAngle + (visibleCount - 5) * mPaddingAngle;
		}
	}

	/**
	 * A null or empty list leaves the current children as they are. Otherwise all children are
	 * replaced and the start angle goes back to its default.
	 */
	public void SetMenuItems(final List<View> menus) {
		if (menus == null || menus.size() == 0) {
			return;
		}
		removeAllViews();
		resetData();
		for (int i = 0; i < menus.size(); i++) {
			final View menuItem = menus.get(i);
			addView(menuItem);
		}
	}

	private void resetData() {
		//  重置为默认角度
		this.mStartAngle = defaultStartAngle;
	}

	public void setDispatchListener(DispatchListener dispatchListener) {
		mDispatchListener = dispatchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();

		//如果是在中心区域
		if (mNoclickableReg.contains((int) x, (int) y)) {
			//事件分发
			boolean handle = true;
			// With no listener, central events are consumed and never reach the children.
			if (mDispatchListener != null) {
				handle = mDispatchListener.onDispath(ev);
			}
			return handle;
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = x;
				mLastY = y;
				mDownTime = System.currentTimeMillis();
				// mTmpAngle adds up the whole rotation of this gesture. It feeds the fling speed
				// and the click blocking on ACTION_UP.
				mTmpAngle = 0;
				// A touch that stops a running fling is consumed, so it cannot also click a child.
				if (isFling) {
					removeCallbacks(mFlingRunnable);
					isFling = false;
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// getAngle only covers -90 to 90 degrees and cannot tell left from right, so the
				// quadrant of the current point decides the sign of the change below.
				float start = getAngle(mLastX, mLastY);
				float end = getAngle(x, y);
				double beforRotation = mStartAngle;
				LogUtil.log("ArcScrollView", "beforRotation=" + beforRotation);
				//第一、四象限 
				if (getQuadrant(x, y) == 1 || getQuadrant(x, y) == 4) {
					mStartAngle += (end - start);
					mTmpAngle += (end - start);
				} else {	//第二和第三
					mStartAngle += (start - end);
					mTmpAngle += (start - end);
				}

				// Both bounds are strict. A move that would reach or pass a limit is undone
				// entirely rather than clamped, but mTmpAngle still counts it.
				if(mStartAngle > minLimitAngle && mStartAngle < maxLimitAngle){
					requestLayout();
				}
				else{
					mStartAngle = beforRotation;
				}
				mLastX = x;
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
				// 获取每秒移动的速度，与设置的最小得速度比较，若大于则视为快速滚动，并派发消息，处理惯性滚动的动画
				float anglePerSecond = mTmpAngle * 1000
						/ (System.currentTimeMillis() - mDownTime);
				LogUtil.log(TAG, "anglePerSecond =----- " + anglePerSecond);

				if (Math.abs(anglePerSecond) > mFlingableValue
						&& !isFling) {
					LogUtil.log(TAG, "mFlingRunnable 即将开始");
					// Consuming the release keeps children from getting a click when a fling
					// starts.
					post(mFlingRunnable = new FlingRunnable(anglePerSecond));
					return true;
				}

				// 如果当前旋转角度超过NOCLICK_VALUE屏蔽点击
				if (Math.abs(mTmpAngle) > NOCLICK_VALUE) {
					// 返回true，不再向下分发
					return true;
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true keeps the rest of a gesture coming to this view when no child takes the
		// down event.
		return true;
	}

	/**
	 * 根据触摸的位置，计算角度
	 * 
	 * @param xTouch
	 * @param yTouch
	 * @return
	 */
	private float getAngle(float xTouch, float yTouch) {
		// Measured from the circle centre. A point straight below the centre gives asin(1) = 90
		// degrees.
		double x = xTouch - (mRadius);
		double y = yTouch - (mRadius);
		return (float) (Math.asin(y / Math.hypot(x, y)) * 180 / Math.PI);
	}

	/**
	 * 根据当前位置，计算象限
	 * 2 1
	 * 3 4
	 * @param fx
	 * @param fy
	 * @return
	 */
	private int getQuadrant(float fx, float fy) {
		// Screen y points down, so quadrant 1 is upper right. A zero offset counts as right or
		// lower.
		int tmpX = (int) (fx - mRadius);
		int tmpY = (int) (fy - mRadius);
		if (tmpX >= 0) {
			return tmpY >= 0 ? 4 : 1;
		} else {
			return tmpY >= 0 ? 3 : 2;
		}
	}

	/**
	 * 自动惯性滚动的Runnable
	 */
	private class FlingRunnable implements Runnable {

		// 递减的角速度
		private float velocity = 10000.0F;
		private boolean rebound = false;
		/**
		 * The negated starting speed. It is used once, after the first stop, when rebound is set.
		 */
		private float reverseVelocity;

		FlingRunnable(float velocity, boolean rebound) {
			this.velocity = velocity;
			this.reverseVelocity = -velocity;
			this.rebound = rebound;
		}

		FlingRunnable(float velocity) {
			this(velocity, false);
		}

		@Override
		public void run() {
			// Each frame adds velocity / 30 degrees, then divides the velocity by 1.0666. Starting
			// at 300, the first step is 10 degrees and the next is about 9.4.
			isFling = true;
			// 不断改变mStartAngle，让其滚动
			mStartAngle += (velocity / 30);
			// 逐渐减小这个值
			velocity /= 1.0666F;

			boolean stop = false;
			if (mStartAngle > maxLimitAngle){
				stop = true;
				mStartAngle = maxLimitAngle;
			}
			if (mStartAngle < minLimitAngle){
				stop = true;
				mStartAngle = minLimitAngle;
			}
			if (!stop) {
                // The flag makes this frame's onMeasure skip the full pass. The next frame is
                // posted after 16 ms, about one frame at 60 Hz.
                isFlingRequest = true;
				requestLayout();
				postDelayed(this,16);
			} else {
				// On the first stop of a rebound fling, the speed flips to the negated starting
				// value and the fling resumes after 100 ms. The next stop ends it.
				if(rebound){
					rebound = false;
					velocity = reverseVelocity;
					postDelayed(this, 100);
				}
				else{
					removeCallbacks(this);
					isFling = false;
				}
			}
		}

	}

	public void setFlingableValue(int mFlingableValue) {
		this.mFlingableValue = mFlingableValue;
	}

	public void setPadding(float mPadding) {
		this.mPadding = mPadding;
	}

	private int getDefaultWidth() {
		WindowManager wMgr = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wMgr.getDefaultDisplay().getMetrics(dm);
		// The shorter side of the default display, in pixels.
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * Cancels any pending fling. After 800 ms it starts a rebound fling at 100 degrees per second,
	 * which turns toward the max limit, is clamped there, then swings back toward the min limit.
	 */
	public void animateMenus() {
		try {
			if (mFlingRunnable != null)
				removeCallbacks(this.mFlingRunnable);
			postDelayed(this.mFlingRunnable = new FlingRunnable(100, true), 800);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
