package com.evnotra.babytracker.views.picker;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scroller used by the pickers. It supports a timed scroll over a given
 * distance and a fling whose distance follows a spline curve. Once the
 * animation time has passed, the position is moved to its final value and
 * update() returns false on later calls.
 */
public class FlingScroller {

	/**
	 * 0 is a timed scroll from startScroll, 1 is a spline fling from fling.
	 */
	private int mode;

	private int finalx;
	private int currx;

	private int finaly;

	private int curry;

	private int minx;
	private int maxx;
	private int miny;

	private int maxy;
	private long startTime;
	private int duration;
	private float durationReciprocal;
	private float velocity;
	private boolean finished;
	private Interpolator interpolator;
	private final float ppi;
	private float deceleration;
	private int startx;
	private int starty;
	
	private boolean flywheel;

	/**
	 * Exponent used by fling to turn velocity into duration and distance.
	 */
	private static float DECELERATION_RATE = (float) (Math.log(0.75D) / Math.log(0.9D));
	private static float INFLEXION = 0.4F;
	private static float VELOCITY_LIMIT = 800.0F;
	 private static float TENSION_COMPLEMENT = 1.0F - INFLEXION;
	 private static final float[] SPLINE_POSITION = new float[101];

	 // 预先计算样条曲线上 101 个采样点的位置
	 static
	 {
	   float xMin = 0.0F;
	   for (int i = 0; i <= 100; i++)
	   {
	     float t = i / 100.0F;
	     float xMax = 1.0F;
	     while (true)
	     {
	       float x = (xMax - xMin) / 2.0F + xMin;
	       float oneMinusX = 1.0F - x;
	       float coef = 3.0F * x * oneMinusX;
	       float cube = x * x * x;
	       float tx = (oneMinusX * INFLEXION + TENSION_COMPLEMENT * x) * coef + cube;
	       if (Math.abs(tx - t) < 1.0E-005D)
	       {
	         SPLINE_POSITION[i] = (coef + cube);
	         break;
	       }
	       if (tx > t)
	         xMax = x;
	       else
	         xMin = x;
	     }
	   }
	   // Forces the end of the table to exactly 1, so a fling finishes at its final position.
	   SPLINE_POSITION[100] = 1.0F;
	   // These static fields are declared below this block, but Java field initializers run in
	   // text order and they have none, so the values set here stay.
	   VISCOUS_EXPONENT_SCALE = 8.0F;
	   VISCOUS_NORMALIZER = 1.0F;
	   // Normaliser is 1 during this call, so viscousFluid(1) gives the raw end value and dividing
	   // by it makes viscousFluid(1) equal 1.
	   VISCOUS_NORMALIZER = 1.0F / viscousFluid(1.0F);
	 }
	private static float VISCOUS_EXPONENT_SCALE;
	 private static float VISCOUS_NORMALIZER;

	public FlingScroller(final Context c, final Interpolator i) {
		finished = true;
		interpolator = i;
		// Pixels per inch: density 1.0 gives 160 ppi.
		this.ppi = c.getResources().getDisplayMetrics().density * 160.0F;
		this.deceleration = this.computeDeceleration(ViewConfiguration.getScrollFriction());
		// Without an explicit flag, flywheel is on only for apps that target SDK 11 or higher.
		this.flywheel= c.getApplicationInfo().targetSdkVersion >= 11;
	}
	
	public FlingScroller(final Context c, final Interpolator i,final boolean flywheel) {
		finished = true;
		interpolator = i;
		this.ppi = c.getResources().getDisplayMetrics().density * 160.0F;
		this.deceleration = this.computeDeceleration(ViewConfiguration.getScrollFriction());
		this.flywheel=flywheel;
	}

	private float computeDeceleration(final float friction)
	  {
	    // Gravity in inches per second squared, times ppi and friction, gives a deceleration in
	    // pixels per second squared.
	    return 386.0878F * this.ppi * friction;
	  }
	
	public final boolean isFinished() {
		return finished;
	}
	
	public final void setFinished(boolean finished) {
		this.finished = finished;
	}
	
	public final int getCurrY() {
		return curry;
	}
	
	public float getCurrVelocity()
	  {
	    // Linear estimate of the current speed; it reads only velocity, which just fling sets.
	    return this.velocity - this.deceleration * (float)timePassed() / 2000.0F;
	  }

	/**
	 * Returns the start Y offset in pixels. This is the starting position of
	 * the scrolling animation.
	 * 
	 * @return The start Y offset as an absolute distance in pixels.
	 */
	public final int getStartY() {
		return starty;
	}

	/**
	 * Returns where the scrolling is supposed to stop.
	 *
	 * @return The final Y offset as an absolute distance in pixels.
	 */
	public final int getFinalY() {
		return finaly;
	}
	/**
	 * Moves the current position to where it should be at the current time.
	 * Returns false if the animation had already finished before this call.
	 */
	public boolean update() {
		if (finished)
			return false;
		// Computed from the animation clock, the same clock the start methods use.
		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
		if (timePassed < duration) {
			switch (mode) {
			case 0:
				float sc = timePassed * durationReciprocal;
				if (interpolator == null)
					sc = viscousFluid(sc);
				else
					sc = interpolator.getInterpolation(sc);
				currx = startx + Math.round(sc * deltaX);
				curry = starty + Math.round(sc * deltaY);
				break;
			case 1:
				final float t = (float) timePassed / duration;
				// t stays below 1 in this branch, so index + 1 is at most 100 and within the
				// 101-entry table.
				final int index = (int) (100.0f * t);
				final float t_inf = (float) index / 100;
				final float t_sup = (float) (index + 1) / 100;
				final float d_inf = SPLINE_POSITION[index];
				final float d_sup = SPLINE_POSITION[index + 1];
				// Linear interpolation between the two neighbouring table samples.
				final float distanceCoef = d_inf + (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);
				currx = startx
						+ Math.round(distanceCoef * (finalx - startx));
				// Pin to mMinX <= mCurrX <= mMaxX
				currx = Math.min(currx, maxx);
				currx = Math.max(currx, minx);
				curry = starty
						+ Math.round(distanceCoef * (finaly - starty));
				// Pin to mMinY <= mCurrY <= mMaxY
				curry = Math.min(curry, maxy);
				curry = Math.max(curry, miny);
				// A fling can end early when both axes reach their pinned final value.
				if (currx == finalx && curry == finaly) {
					finished = true;
				}
				break;
			}
		} else {
			currx = finalx;
			curry = finaly;
			finished = true;
		}
		// True even on the call that finishes the animation; only later calls return false.
		return true;
	}

	private float deltaY;

	private float deltaX;

	/**
	 * 动画开始后经过的毫秒数
	 * 
	 * @return
	 */
	public int timePassed() {
		return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
	}

	/**
	 * Start scrolling by providing a starting point, the distance to travel
	 * and the duration of the scroll.
	 * 
	 * @param startX
	 *            Starting horizontal scroll offset in pixels.
	 * @param startY
	 *            Starting vertical scroll offset in pixels.
	 * @param dx
	 *            Horizontal distance to travel.
	 * @param dy
	 *            Vertical distance to travel.
	 * @param duration
	 *            Duration of the scroll in milliseconds.
	 */
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		this.mode = 0;
		this.finished = false;
		this.duration = duration;
		this.startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startx = startX;
		this.starty = startY;
		this.finalx = startX + dx;
		this.finaly = startY + dy;
		this.deltaX = dx;
		this.deltaY = dy;
		// A duration of 0 gives an infinite reciprocal, but update then goes straight to the end
		// branch.
		this.durationReciprocal = 1.0F / this.duration;
	}

	/**
	 * Start scrolling based on a fling gesture. The distance travelled will
	 * depend on the initial velocity of the fling.
	 * <p/>
	 * With flywheel on and a fling still running, the current velocity is
	 * added to the new one when both point in the same direction.
	 * <p/>
	 * 
	 * @param startx
	 *            Starting point of the scroll (X)
	 * @param starty
	 *            Starting point of the scroll (Y)
	 * @param vx
	 *            Initial velocity of the fling (X) measured in pixels per
	 *            second.
	 * @param vy
	 *            Initial velocity of the fling (Y) measured in pixels per
	 *            second
	 * @param minx
	 *            Minimum X value. The scroller will not scroll past this
	 *            point.
	 * @param maxx
	 *            Maximum X value. The scroller will not scroll past this
	 *            point.
	 * @param miny
	 *            Minimum Y value. The scroller will not scroll past this
	 *            point.
	 * @param maxy
	 *            Maximum Y value. The scroller will not scroll past this
	 *            point.
	 */
	public void fling(final int startx, final int starty, int vx, int vy,
			final int minx, final int maxx, final int miny, final int maxy) {

		// Boosts only when both axes keep their sign; otherwise the new fling starts from its own
		// velocity alone.
		if (flywheel && !finished){
			final float oldVel = this.getCurrVelocity();
			final float dx = this.finalx - this.startx;
			final float dy = this.finaly - this.starty;
			// If the running fling has no distance, hyp is 0 and the unit vector is NaN, which
			// fails both signum checks.
			final float hyp = (float) Math.sqrt(dx * dx + dy * dy);
			final float ndx = dx / hyp;
			final float ndy = dy / hyp;

			final float oldVelocityX = ndx * oldVel;
			final float oldVelocityY = ndy * oldVel;
			if (Math.signum((float) vx) == Math.signum(oldVelocityX)
					&& Math.signum((float) vy) == Math.signum(oldVelocityY)) {
				vx += oldVelocityX;
				vy += oldVelocityY;
			}
		}
		this.mode = 1;
		this.finished = false;

		// 采用flywheel 效果后，返回velocitymax = newvelocity =
		// sqrt((oldvx+deltaXofClick)*(oldvx+deltaXofClick)+(oldvy+deltaYofClick)*(oldvy+deltaYofClick))
		final float velocitymax = (float) Math
				.sqrt((double) (vx * vx + vy * vy));
		velocity = velocitymax;
		// 计算新的速度触发的动画持续时间
		double l = Math.log((INFLEXION * velocitymax) / VELOCITY_LIMIT);
		// Duration grows with speed through the exponent 1/(DECELERATION_RATE - 1).
		this.duration = (int) (1000.0D * Math.exp(l
				/ (DECELERATION_RATE - 1.0)));
		this.startTime = AnimationUtils.currentAnimationTimeMillis();

		this.startx = startx;
		this.starty = starty;
		// 速度为0时，两个方向的比例都取1
		final float velocityRatioX = velocitymax == 0.0f ? 1f : vx
				/ velocitymax;
		final float velocityRatioY = velocitymax == 0.0f ? 1f : vy
				/ velocitymax;
		// Distance is cut to whole pixels before it is split between the axes.
		final float distance = (int) (VELOCITY_LIMIT * Math.exp(DECELERATION_RATE
				/ (DECELERATION_RATE - 1.0) * l));

		this.minx = minx;
		this.maxx = maxx;
		this.miny = miny;
		this.maxy = maxy;

		this.finalx = startx
				+ Math.round(distance * velocityRatioX);
		// Pin to mMinX <= mFinalX <= mMaxX
		this.finalx = Math.min(this.finalx, this.maxx);
		this.finalx = Math.max(this.finalx, this.minx);

		this.finaly = starty
				+ Math.round(distance * velocityRatioY);
		// Pin to mMinY <= mFinalY <= mMaxY
		this.finaly = Math.min(this.finaly, this.maxy);
		this.finaly = Math.max(this.finaly, this.miny);
	}
	
	static float viscousFluid(float input)
	  {
	    float f1 = input * VISCOUS_EXPONENT_SCALE;
	    float f2;
	    // Below 1 the curve grows exponentially, above it exponentially approaches 1; both meet at
	    // f1 = 1.
	    if (f1 < 1.0F)
	      f2 = f1 - (1.0F - (float)Math.exp(-f1));
	    else{
	      // 0.36787945 = 1/e，0.63212055 = 1 - 1/e，使曲线在 1 处连续
	      f2 = (1.0F - (float)Math.exp(1.0F - f1)) * 0.63212055F + 0.36787945F;
	    }
	    return f2 * VISCOUS_NORMALIZER;
	  }
}
