/*
 * Draws a page-turn effect from bitmaps. The current page fills the view, and while touchPoint
 * holds a real position, the strip from the touch x to halfway toward the right edge shows a
 * mirrored back of the current page. The next page appears to the right of that midpoint, with
 * gradient shadows at each seam. computeScroll moves touchPoint along the Scroller's animation and
 * redraws each step.
 */
package com.evnotra.lib.utilandview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

/**
 * 可以翻页的view
 */
public class PageWidget extends View {
	/**
	 * Alpha is zero, so the cover rectangle paints nothing visible until setBgColor supplies an
	 * opaque color.
	 */
	int bgColor = 0x00ffffff;
	private int viewWidth;
	private int viewHeight;
	private Scroller scroller;
	private GradientDrawable leftShadow;
	private GradientDrawable rightShadow;
	ColorMatrixColorFilter colorFilter;
	PointF touchPoint;
	Bitmap currentBitmap;
	Bitmap nextBitmap;

	public PageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		// (-1, -1) marks that no turn is in progress; drawPage then draws only the current page.
		touchPoint = new PointF(-1, -1);
		scroller = new Scroller(context);
		leftShadow = new GradientDrawable();
		rightShadow = new GradientDrawable();
	}

	/**
	 * 设置背景色
	 */
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawPage(canvas);
	}

	/**
	 * 画页面
	 */
	private void drawPage(Canvas canvas) {
		drawCurrentBitmap(canvas);
		Paint paint = new Paint();
		if (touchPoint.x == -1 || touchPoint.y == -1) {
			return;
		}
		canvas.drawLine(touchPoint.x, 0, touchPoint.x, viewHeight, paint);
		//画左侧阴影
		leftShadow.setBounds((int) touchPoint.x - 20, 0, (int) touchPoint.x, viewHeight);
		leftShadow.draw(canvas);

		//翻页区域中点的位置
		float mark = touchPoint.x + (viewWidth - touchPoint.x) / 2;
		canvas.drawLine(mark, 0, mark, viewHeight, paint);
		//用背景色填充正在翻转的页面区域
		Rect currentCoverRect = new Rect((int) touchPoint.x, 0, (int) mark, viewHeight);
		Paint filterPaint = new Paint();
		filterPaint.setColor(bgColor);
		canvas.drawRect(currentCoverRect, filterPaint);

		//翻转页的背面绘制当前页的镜像
		Paint bitmapPaint = new Paint();
		bitmapPaint.setColorFilter(colorFilter);
		//bitmap翻转，实现反向
		Matrix scaleMatrix = new Matrix();
		scaleMatrix.preScale(-1, 1);
		// Mirroring maps x to bitmapWidth + touch - x: with a 400-pixel bitmap and touch at 100,
		// the right edge lands at 100 and x = 350 at 150, so the back of the page reads outward
		// from the fold.
		scaleMatrix.postTranslate(currentBitmap.getWidth() + touchPoint.x, 0);
		canvas.save();
		// Clipping to the cover rectangle keeps the mirrored page inside the folded strip; save
		// and restore undo the clip before the shadows are drawn.
		canvas.clipRect(currentCoverRect);
		canvas.drawBitmap(currentBitmap, scaleMatrix, bitmapPaint);
		canvas.restore();
		//画中线两侧阴影
		leftShadow.setBounds((int) mark - 50, 0, (int) mark, viewHeight);
		leftShadow.draw(canvas);
		Path clipRight = new Path();
		clipRight.addRect(new RectF(mark, 0, viewWidth, viewHeight), Path.Direction.CW);
		drawNextPageClipped(canvas, clipRight);
		rightShadow.setBounds((int) mark, 0, (int) mark + 50, viewHeight);
		rightShadow.draw(canvas);
	}

	private void drawCurrentBitmap(Canvas canvas) {
		if (currentBitmap != null) {
			canvas.drawBitmap(currentBitmap, 0, 0, null);
		}
	}

	private void drawNextPageClipped(Canvas canvas, Path clip) {
		if (nextBitmap != null) {
			canvas.save();
			try {
				// If clipping throws UnsupportedOperationException, it is swallowed and the next
				// page is drawn without the right-side clip.
				canvas.clipPath(clip, Region.Op.INTERSECT);
			} catch (UnsupportedOperationException unSupport) {
			}
			canvas.drawBitmap(nextBitmap, 0, 0, null);
			canvas.restore();
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// computeScrollOffset returns true while the animation runs, and each redraw calls
		// computeScroll again, stepping touchPoint until the animation ends.
		if (scroller.computeScrollOffset()) {
			float x = scroller.getCurrX();
			float y = scroller.getCurrY();
			touchPoint.x = x;
			touchPoint.y = y;
			postInvalidate();
		}
	}

}
