/*
 * Draws a horizontally scrolling chart of integer x values against float y values, with background
 * bands, a y grid and x grid, labelled horizontal reference lines and one or more polylines.
 * Callers set the y range with setYvalueRange and the x density with setXPointNumInOneScreen, then
 * add lines; adding data recomputes minX and maxX and widens the view through its layout params.
 * The enclosing ScrollListenableHorizontalScrollView reports scroll positions to onScroll, which
 * moves drawAreaRectF and the fixed indicator line and notifies the pan listener. Each line's
 * points are turned once into pixel-space segments and cached, and only segments meeting
 * drawAreaRectF are drawn.
 */
package com.evnotra.crazy.views.bbtchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered as the scroll listener of its parent horizontal scroll view; onScroll and
 * onScrollStoped are the only paths that move the visible window and snap the indicator onto a
 * whole x value.
 */
public class BBTChartView extends View implements ScrollListenableHorizontalScrollView.HorizontalScrollListener {

	private static final int DEFUALT_X_LABLE_TEXTSIZE = 24;

	/** 数据集合 */
	private ArrayList<ChartLine> lineDataSetList;
	/**
	 * Points of the first line added to an empty chart, keyed by their x value, so onScroll can
	 * hand the point under the indicator to the pan listener; a later point with the same x
	 * replaces an earlier one.
	 */
	private SparseArray<BBTPoint> indicateableDataArray;
	/**
	 * Background bands, replaced as a whole by setBgData and drawn before the grid so the grid
	 * stays visible over them.
	 */
	private ArrayList<BBTBgEntry> bglist;
	/** 背景画笔 */
	protected Paint bgPaint;
	/** 线型图画笔 */
	private Paint chartlinePaint;
	/** 坐标轴画笔 */
	protected Paint axisPaint;
	/** x坐标label字体大小 */
	private int xLabelTextSize = DEFUALT_X_LABLE_TEXTSIZE;
	/** x坐标标签与坐标轴的间距 */
	private int labelAxisSpace = 4;
	/** y坐标文字label宽度？ */
	private int yLabelWidth = 0;
	/** 一天在x方向上的像素值 */
	private float oneXvalueInPx = 0f;
	/** 一个y值在y方向上的像素值 */
	private float oneYvalueInPx = 0f;
	/** 是否显示指示线 */
	private boolean showIndicateLine = true;
	/** 指示线距屏幕右边缘的距离 */
	protected int indicateX = 100 * 1;
	/** 指示x实际在view中的距离 */
	private float actualIndecateX;
	/** 虚线效果 */
	private PathEffect dashedEffect = new DashPathEffect(new float[] { 16, 8 }, 1);
	/** y坐标显示的label数量 */
	private int yLabels = 30;
	/** 是否显示X轴的上的网格 */
	private boolean showXGrid = true;
	/** 是否显示Y轴的上的网格 */
	private boolean showYGrid = true;
	/** 每隔5条细线就显示一条粗线，此值是粗线宽度 */
	private float majorGridWidth = 20;
	/** x坐标轴上细线的宽度 */
	private float minorGridWidth = 2;
	/** 网格的颜色 */
	private int gridColor = Color.rgb(220, 220, 220);
	/** x坐标的label颜色 */
	private int xLabelColor = Color.rgb(102, 102, 102);
	/** y坐标的label颜色 */
	private int yLabelColor = Color.rgb(153, 153, 153);
	/** y坐标的单位 */
	private String yUnit = "";
	/** y坐标的lable字体大小 */
	private int yLabelSize = 12;
	/** 是否显示x坐标上的label，不显示将会影响到网格的显示 */
	private boolean showXLabel = true;
	/** 指示线的宽度 */
	private float indicateLineWidth = 3;
	/** 指示线的颜色 */
	private int indicateLineColor = Color.RED;
	private Bitmap indicateIcon = null;
	/** 自定义x方向一屏显示的x轴单位数量 */
	private int xPointParScreen = 28;
	/** 默认屏幕宽度 */
	private int screenW;

	/**
	 * Reference lines added by addHorizontalLine, drawn after the grid and before the data lines;
	 * only cleanAllData removes them.
	 */
	private ArrayList<HorizontalLine> horizontalLines = new ArrayList<HorizontalLine>();

	/**
	 * Pixel window being drawn, from half a screen left of the scroll position to one and a half
	 * screens right of it, so content just off either edge is already drawn while scrolling.
	 * Drawing of bands, grid, reference lines and segments is limited to this rectangle.
	 */
	protected RectF drawAreaRectF;
	/** 最小x值，默认为0。有需要时可设置，未设置时取各条线第一个点的x中的最小值 */
	protected int minX = 0;
	protected int maxX = 0;
	/**
	 * Set by setMinX and setMaxX so that getXValueRange keeps the caller's bounds instead of
	 * taking them from the data.
	 */
	private boolean hasMinXSeted = false;
	private boolean hasMaxXSeted = false;
	/** y轴最小值 */
	protected float minY;
	/** y轴最大值 */
	protected float maxY;
	private int screenH;
	protected int halfScreenW;
	private int viewW;
	private int viewH;
	private ValueFormater xValueFormater;

	public BBTChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BBTChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BBTChartView(Context context) {
		super(context);
		init();
	}

	/**
	 * Called by every constructor; it builds the collections and paints and sizes drawAreaRectF
	 * from the display metrics, because the view has no measured size yet.
	 */
	protected void init() {
		bglist = new ArrayList<BBTBgEntry>();

		lineDataSetList = new ArrayList<ChartLine>();
		cachedSegments = new HashMap<ChartLine, ArrayList<LineSegment>>();
		indicateableDataArray = new SparseArray<BBTPoint>();

		DisplayMetrics disMetrics = getResources().getDisplayMetrics();
		screenH = disMetrics.heightPixels;
		screenW = disMetrics.widthPixels;// 不能准备获取宽高是因为还未onLayout或onDraw所以要通disMetrics
		halfScreenW = screenW / 2;
		// Matches what onScroll computes for a scroll position of 0: left at minus half a screen,
		// right at one and a half screens.
		drawAreaRectF = new RectF(-halfScreenW, 0, screenW * 1.5f, screenH);
		actualIndecateX = getActualIndecateX();
		axisPaint = new Paint();// 坐标轴和网格画笔
		axisPaint.setAntiAlias(true);
		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);

		chartlinePaint = new Paint();
		chartlinePaint.setStyle(Style.STROKE);
		chartlinePaint.setAntiAlias(true);
	}

	/** 指示线相对于屏幕的实际x值 */
	private float getActualIndecateX() {
		// Since right minus halfScreenW is the right edge of the screen, the indicator stays
		// indicateX pixels from that edge. Example: scroll 0, screen 1080, indicateX 100 gives
		// 980.
		return drawAreaRectF.right - halfScreenW - indicateX;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewH = h;
		viewW = w;
		// Cached segments hold y pixels computed from viewH, so a height change makes them stale.
		cachedSegments.clear();

		// The y scale is the plot height above the x labels divided by the y range; the guard
		// skips the division while the range is still unset or empty.
		if (maxY - minY > 0)
			oneYvalueInPx = (viewH - xLabelTextSize - labelAxisSpace) / (maxY - minY);
		Log.d("test", "size:" + w + "," + h);
	}

	public boolean isInited() {
		// oneXvalueInPx is set only by setXPointNumInOneScreen and oneYvalueInPx needs a positive
		// y range and a height taller than the label strip, so both calls must have happened
		// before anything but the warning text is drawn.
		return oneXvalueInPx > 0 && oneYvalueInPx > 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isInited()) {
			axisPaint.setTextSize(sp2px(20));
			canvas.drawText("初始化缺少参数!", 10, 10 + sp2px(20), axisPaint);
			return;
		}

		// Order gives the layering: bands at the bottom, then grid, reference lines and data lines
		// on top.
		drawBgData(canvas);
		drawGrid(canvas);// 这里是背景网格
		drawHorizontalLine(canvas);
		drawline(canvas);

	}

	private void drawHorizontalLine(Canvas canvas) {
		for (HorizontalLine hLine : horizontalLines) {
			// The dash effect is cleared after each path, so a solid line after a dashed one is
			// drawn solid.
			if (hLine.dashed)
				chartlinePaint.setPathEffect(dashedEffect);
			chartlinePaint.setColor(hLine.color);
			chartlinePaint.setStrokeWidth(dp2px(1));
			Path path = new Path();
			float hy = yValueToPx(hLine.yValue);
			path.moveTo(drawAreaRectF.left, hy);
			path.lineTo(drawAreaRectF.right, hy);
			canvas.drawPath(path, chartlinePaint);
			chartlinePaint.setPathEffect(null);

			if (!TextUtils.isEmpty(hLine.label)) {
				axisPaint.setColor(Color.WHITE);
				axisPaint.setStyle(Style.FILL);
				float txtHalfHeight = axisPaint.getTextSize() / 2;
				float p = dp2px(8);
				// White box behind the label, right-aligned to the screen's right edge
				// (drawAreaRectF.right minus halfScreenW), with its width estimated as one text
				// size per character plus 8dp of padding on each side.
				canvas.drawRect(drawAreaRectF.right - halfScreenW - axisPaint.getTextSize() * hLine.label.length() - 2 * p, hy - txtHalfHeight - p / 3,
						drawAreaRectF.right - halfScreenW, hy + txtHalfHeight + p / 2, axisPaint);
				axisPaint.setColor(hLine.labelColor);
				axisPaint.setTextAlign(Align.RIGHT);
				canvas.drawText(hLine.label, drawAreaRectF.right - halfScreenW - p, hy + txtHalfHeight - p / 8, axisPaint);
			}

		}
	}

	private void drawBgData(Canvas canvas) {
		for (BBTBgEntry bgEntry : bglist) {
			bgPaint.setColor(bgEntry.color);
			// Both edges are shifted by half a day so the band is centred on the x values, as grid
			// lines are.
			float left = xValueToPx(bgEntry.startX) - oneXvalueInPx / 2;
			float right = xValueToPx(bgEntry.startX + bgEntry.width) - oneXvalueInPx / 2;
			if (left > drawAreaRectF.right || right < drawAreaRectF.left)
				continue;// 超出绘制范围
			if (left < drawAreaRectF.left)
				left = drawAreaRectF.left;
			if (right > drawAreaRectF.right)
				right = drawAreaRectF.right;

			canvas.drawRect(left, 0, right, viewH - xLabelTextSize - labelAxisSpace, bgPaint);

			// 绘制文字
			if (!TextUtils.isEmpty(bgEntry.text)) {

				int textSizePx = sp2px(bgEntry.textSize);
				bgPaint.setTextSize(textSizePx);
				bgPaint.setColor(bgEntry.textColor);
				// Text is drawn down the band one character per row, row i having its baseline at
				// (i + 1) times the text size plus a 5 pixel gap, starting 5dp inside the band's
				// left edge.
				int gap = 5;// 字体之间的宽度；
				int sp1 = dp2px(5);// 所有字左边与背景左边距
				float x = sp1 + left + textSizePx;

				int textLength = bgEntry.text.length();
				for (int i = 0; i < textLength; i++) {
					canvas.drawText(String.valueOf(bgEntry.text.charAt(i)), x - textSizePx, (i + 1) * (textSizePx + gap), bgPaint);
				}
			}
		}

	}

	public void setyLabels(int yLabels) {
		this.yLabels = yLabels;
	}

	/**
	 * Takes dp; actualIndecateX and the view width pick the new offset up only at the next scroll
	 * and the next data change.
	 */
	public void setIdecateX(int indicateX) {
		this.indicateX = dp2px(indicateX);
		postInvalidate();
	}

	public void setGridWidth(float majorGridWidth, float minorGridWidth) {
		this.majorGridWidth = dp2px(majorGridWidth);
		this.minorGridWidth = dp2px(minorGridWidth);
	}

	public void setGridColor(int gridColor) {
		this.gridColor = gridColor;
	}

	public void setxLabelColor(int xLabelColor) {
		this.xLabelColor = xLabelColor;
	}

	public void setyLabelColor(int yLabelColor) {
		this.yLabelColor = yLabelColor;
	}

	public void setYUnit(String yUnit) {
		this.yUnit = yUnit;
	}

	/** 保留一位小数 */
	private String getFormatedY(float y) {
		// Rounds to one decimal through a double, e.g. 36.46 gives rint(364.6) = 365.0, shown as
		// "36.5".
		return "" + Math.rint(10 * y) / 10;
	}

	public void setYLabelSize(int yLabelSize) {
		this.yLabelSize = yLabelSize;
	}

	private void drawGrid(Canvas canvas) {
		if (showYGrid) {
			// Splits the y range into yLabels equal steps. Example: minY 36, maxY 39, yLabels 30
			// gives steps of 0.1.
			float yLabelIdf = (maxY - minY) / yLabels;
			for (int i = 0; i <= yLabels; i++) {
				float y = yValueToPx(minY + i * yLabelIdf);
				// Every fifth row is drawn with the major width, the others with the minor width.
				float width = (i % 5) == 0 ? majorGridWidth : minorGridWidth;
				axisPaint.setStrokeWidth(width);
				axisPaint.setColor(gridColor);
				canvas.drawLine(drawAreaRectF.left, y, drawAreaRectF.right, y, axisPaint);
				// Only major rows get a value label, and the bottom row at minY is skipped, so
				// with 30 rows labels fall at rows 5, 10, …, 30.
				if (i % 5 == 0 && i != 0) {
					axisPaint.setColor(xLabelColor);
					axisPaint.setTextSize(sp2px(yLabelSize));
					axisPaint.setTextAlign(Align.LEFT);
					// The label x is drawAreaRectF.left plus half a screen, which is the screen's
					// left edge, so y labels follow the scroll.
					canvas.drawText(getFormatedY(minY + i * yLabelIdf) + yUnit, drawAreaRectF.left + halfScreenW + sp2px(5), y, axisPaint);
				}
			}
		}

		if (showXGrid) {
			axisPaint.setColor(gridColor);
			axisPaint.setStrokeWidth(minorGridWidth);
			for (int i = minX; i <= maxX; i++) {
				// Vertical grid lines sit half a day left of each x value's pixel, so each x value
				// falls in the middle of its cell, where its label is centred below.
				float x = xValueToPx(i) - oneXvalueInPx / 2;
				if (x < drawAreaRectF.left || x > drawAreaRectF.right)
					continue;
				canvas.drawLine(x, 0, x, viewH - xLabelTextSize - labelAxisSpace, axisPaint);
				if (showXLabel) {
					axisPaint.setColor(yLabelColor);// 因为是根据x的坐标判断是否要画label或x坐标线（有的X值没有数据也要画）
					axisPaint.setTextSize(xLabelTextSize);
					axisPaint.setTextAlign(Align.CENTER);
					canvas.drawText(xValueFormater == null ? "" + i : xValueFormater.format(i), (x + oneXvalueInPx / 2), viewH - labelAxisSpace,
							axisPaint);
				}
			}
		}
	}

	public void setShowGrid(boolean showXgrid, boolean showYgrid) {
		this.showXGrid = showXgrid;
		this.showYGrid = showYgrid;
		// Hiding the x grid also hides the x labels, because labels are drawn only inside the x
		// grid loop.
		if (!showXgrid)
			setShowXLabel(false);
		postInvalidate();
	}

	public void setShowXLabel(boolean showXLable) {
		this.showXLabel = showXLable;
		// A size of 0 gives the label strip back to the plot area; yValueToPx and the y scale read
		// xLabelTextSize, so this should come before setYvalueRange.
		this.xLabelTextSize = showXLable ? DEFUALT_X_LABLE_TEXTSIZE : 0;
		postInvalidate();
	}

	private void drawline(Canvas canvas) {
		for (ChartLine lineDataSet : lineDataSetList) {
			drawSingleline(canvas, lineDataSet);
		}
	}

	private HashMap<ChartLine, ArrayList<LineSegment>> cachedSegments;

	/** 基本想法，先画一条能完全显示的最长的line，再画需要看到的点 */
	protected void drawSingleline(Canvas canvas, ChartLine chartLine) {
		// Segments are cached in pixel coordinates, so they go stale whenever minX, the scales or
		// the indicator offset change. Setting the x range, y range or view size empties this cache.
		ArrayList<LineSegment> segments = cachedSegments.get(chartLine);
		// Cache key is the line object, so changing a ChartLine's points after adding it does not
		// rebuild its segments until the cache is cleared.
		if (segments == null) {
			segments = dataToSegments(chartLine);
			cachedSegments.put(chartLine, segments);
		}

		// 取与绘制区域相交的线段
		ArrayList<LineSegment> maxSegments = new ArrayList<LineSegment>();
		for (LineSegment lineSegment : segments) {
			// Segments whose bounds miss the drawing window are skipped, so a long line costs only
			// what is near the screen.
			if (RectF.intersects(drawAreaRectF, lineSegment.getBounds())) {
				maxSegments.add(lineSegment);
			}
		}
		// drawLines takes four floats per segment: start x, start y, end x, end y.
		float[] pts = new float[maxSegments.size() * 4];
		int i = 0;
		for (LineSegment lineSegment : maxSegments) {
			pts[i++] = lineSegment.startX;
			pts[i++] = lineSegment.startY;
			pts[i++] = lineSegment.endX;
			pts[i++] = lineSegment.endY;
		}

		chartlinePaint.setColor(chartLine.color);

		chartlinePaint.setStrokeWidth(dp2px(chartLine.strokeWidth));
		canvas.drawLines(pts, chartlinePaint);

		// Dots are drawn at both ends of every segment, so each inner point is painted twice, once
		// by each segment that shares it.
		if (chartLine.showDots) {
			chartlinePaint.setStyle(Style.FILL);
			// 画点
			for (LineSegment lineSegment : maxSegments) {
				// A positive icon resource replaces the dot with that drawable's bitmap centred on
				// the point; the cast assumes the resource is a BitmapDrawable.
				if (lineSegment.startIconRes > 0) {
					Drawable iconBitmap = getResources().getDrawable(lineSegment.startIconRes);
					canvas.drawBitmap(((BitmapDrawable) iconBitmap).getBitmap(),
							(int) (lineSegment.startX - iconBitmap.getIntrinsicWidth() / 2.0),
							(int) (lineSegment.startY - iconBitmap.getIntrinsicHeight() / 2.0), null);
				} else
					canvas.drawCircle(lineSegment.startX, lineSegment.startY, dp2px(chartLine.dotRadius), chartlinePaint);

				if (lineSegment.endIconRes > 0) {
					Drawable iconBitmap = getResources().getDrawable(lineSegment.endIconRes);
					canvas.drawBitmap(((BitmapDrawable) iconBitmap).getBitmap(),
							(int) (lineSegment.endX - iconBitmap.getIntrinsicWidth() / 2.0),
							(int) (lineSegment.endY - iconBitmap.getIntrinsicHeight() / 2.0), null);
				} else {
					canvas.drawCircle(lineSegment.endX, lineSegment.endY, dp2px(chartLine.dotRadius), chartlinePaint);
				}
			}
			chartlinePaint.setStyle(Style.STROKE);
		}

		// The indicator is drawn only when exactly one line is present, with the line's own paint,
		// so it is painted over that line.
		if (showIndicateLine && lineDataSetList.size() == 1) {
			chartlinePaint.setStrokeWidth(indicateLineWidth);
			chartlinePaint.setColor(indicateLineColor);
			// Looks up only the segments meeting the window; a result of -1 means no segment spans
			// the indicator, and then the icon is not drawn.
			float indicateY = getIndicateY(maxSegments, actualIndecateX);
			// 三角形
			chartlinePaint.setStyle(Style.FILL);
			canvas.drawPath(getTriangle(actualIndecateX, indicateLineWidth), chartlinePaint);
			chartlinePaint.setStyle(Style.STROKE);
			// 指示线
			canvas.drawLine(actualIndecateX, 0, actualIndecateX, indicateY, chartlinePaint);
			// 指示线icon
			if (indicateIcon != null && indicateY != -1) {
				canvas.drawBitmap(indicateIcon, actualIndecateX - indicateIcon.getWidth()/2f -indicateLineWidth / 4,
						indicateY - indicateIcon.getHeight() / 2f, chartlinePaint);
			}
		}

	}

	/**
	 * Downward-pointing triangle at the top edge: apex lineWidth*3 below y 0, base 6*lineWidth
	 * wide along y 0, centred on x.
	 */
	private Path getTriangle(float x, float lineWidth) {
		Path path = new Path();
		path.moveTo(x, lineWidth * 3);
		path.lineTo(x - lineWidth * 3, 0);
		path.lineTo(x + lineWidth * 3, 0);
		path.close();
		return path;
	}

	public void setIndicateLine(float indicateLineWidth, int indicateLineColor, int indicateIconId) {
		Bitmap icon = null;
		// An id of 0 means no icon, and the icon is set to null.
		if (indicateIconId != 0)
			icon = ((BitmapDrawable) getResources().getDrawable(indicateIconId)).getBitmap();
		setIndicateLine(indicateLineWidth, indicateLineColor, icon);
	}
	
	public void setIndicateIcon(int indicateIconId) {
		if (indicateIconId != 0)
			indicateIcon = ((BitmapDrawable) getResources().getDrawable(indicateIconId)).getBitmap();
	}

	public void setIndicateLine(float indicateLineWidth, int indicateLineColor, Bitmap indicateIcon) {
		this.indicateLineWidth = dp2px(indicateLineWidth);
		this.indicateLineColor = indicateLineColor;
		this.indicateIcon = indicateIcon;
	}

	public void setShowIndicateLine(boolean showIndicateLine) {
		this.showIndicateLine = showIndicateLine;
	}

	/** 将data转换成线段集合 */
	private ArrayList<LineSegment> dataToSegments(ChartLine chartLine) {
		// Consecutive points become segments; each segment carries the icon of the point it starts
		// at and of the one it ends at, so icons follow their points.
		ArrayList<LineSegment> segments = new ArrayList<LineSegment>();

		PointF pointF = null;
		PointF nextPointF = null;
		int startIcon = 0;
		for (BBTPoint point : chartLine.points) {
			nextPointF = new PointF(xValueToPx(point.x), yValueToPx(point.y));

			if (pointF != null) {
				segments.add(new LineSegment(pointF, nextPointF, startIcon, point.iconRes));
			}

			pointF = nextPointF;
			startIcon = point.iconRes;
		}
		// A single point becomes a zero-length segment so its dot still appears; an empty line
		// yields no segments.
		if (chartLine.points.size() == 1) {
			segments.add(new LineSegment(pointF, pointF, startIcon, startIcon));
		}
		return segments;
	}

	/**
	 * get the x partner (y value) of indicate line
	 */
	private float getIndicateY(ArrayList<LineSegment> segments, float x) {
		// 找到与指示线相交的线段
		LineSegment indecateSegment = null;
		for (LineSegment segment : segments) {
			// One pixel of slack on each side lets an indicator lying exactly on a point match;
			// the first matching segment in list order wins.
			if ((segment.startX - 1) <= x && (segment.endX + 1) >= x) {
				indecateSegment = segment;
				break;
			}
		}
		return indecateSegment == null ? -1 : getYInLine(indecateSegment.startX, indecateSegment.startY, indecateSegment.endX,
				indecateSegment.endY, x);
	}

	private float getYInLine(float startX, float startY, float endX, float endY, float x) {
		// y=k(x-a)+b
		float y;
		float xdir = endX - startX;
		float ydir = endY - startY;
		// Linear interpolation. Example: segment (100,200) to (140,100) at x 110 gives 200 + 10/40
		// × (−100) = 175.
		if (xdir != 0)
			y = (x - startX) / xdir * ydir + startY;
		else
			y = endY != startY ? -1 : endY;

		return y;
	}

	/** 设置一个屏幕显示x轴上的多少个数据，默认是28 */
	public void setXPointNumInOneScreen(int xPointNumInOneScreen) {
		this.xPointParScreen = xPointNumInOneScreen;
		// Divides the screen width, less the y label width and label spacing, by the count.
		// Example: 1080 px and 28 per screen gives 1076 / 28 ≈ 38.4 px per x value.
		this.oneXvalueInPx = (screenW - yLabelWidth - labelAxisSpace) / (float) xPointParScreen;
	}

	public void setBgData(List<BBTBgEntry> bgData) {
		// The list is copied into bglist, so later changes to the caller's list are not seen.
		bglist.clear();
		bglist.addAll(bgData);
		postInvalidate();
	}

	/**
	 * Bands, the x bounds fixed by setMinX or setMaxX, and the y range are kept; lines, cached
	 * segments, indicator points and reference lines are dropped.
	 */
	public void cleanAllData() {
		lineDataSetList.clear();
		cachedSegments.clear();
		indicateableDataArray.clear();
		setXRangeAndViewSize();
		postInvalidate();

		horizontalLines.clear();
	}

	public void addHorizontalLine(float yValue, int lineColor, String label, int labelColor, boolean dashed) {
		horizontalLines.add(new HorizontalLine(yValue, lineColor, label, labelColor, dashed));
	}

	public void addLineData(ChartLine line, boolean needClean) {
		if (line != null) {
			// Only the first line added feeds the indicator lookup.
			if (lineDataSetList.size() == 0) {
				for (BBTPoint point : line.points) {
					indicateableDataArray.put(point.x, point);
				}
			}
			// needClean only decides where the line goes: index 0 makes it drawn first, beneath
			// the others; nothing is removed.
			if (needClean) {
				lineDataSetList.add(0, line);
			} else {
				lineDataSetList.add(line);
			}

			setXRangeAndViewSize();
			postInvalidate();
		}
	}

	/** 将数据加在最后面 */
	public void addLineData(ChartLine dataSet) {
		addLineData(dataSet, false);
	}

	/** 对view的x方向宽度进行设置 */
	private void setXRangeAndViewSize() {
		// 计算minx和maxx
		getXValueRange();
		cachedSegments.clear();

		// 决定view的width
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		float totalWdith = xValueToPx(maxX);
		// Width reaches maxX plus indicateX so the last x value can be scrolled under the
		// indicator, and is never narrower than the screen; it relies on the view already having
		// layout params, and on setXPointNumInOneScreen having been called, since with a zero x
		// scale the width falls back to one screen.
		layoutParams.width = (int) Math.max(showIndicateLine ? totalWdith + indicateX : totalWdith, screenW);
		setLayoutParams(layoutParams);
	}

	/** 取得数据最大x和最小x */
	private void getXValueRange() {
		// Takes each line's first and last point as its lowest and highest x, which assumes points
		// are in ascending x order.
		boolean useFirst = true;
		for (ChartLine dataSet : lineDataSetList) {
			int length = dataSet.points.size();
			if (length > 0) {
				if (!hasMinXSeted) {
					BBTPoint fixP = dataSet.points.get(0);
					if (useFirst) {
						minX = fixP.x;
						useFirst = false;
					} else
						minX = Math.min(fixP.x, minX);
				}
				if (!hasMaxXSeted) {
					// maxX is compared with its current value rather than reset, so across calls
					// it can only grow.
					maxX = Math.max(dataSet.points.get(length - 1).x, maxX);
				}
			}
		}
		Log.d("test", "maxX=" + maxX + ",minX=" + minX);
	}

	@Override
	public void onScroll(ScrollListenableHorizontalScrollView scrollView, int packageScrollX) {
		// Window is half a screen left of the scroll position to one and a half screens right of
		// it, matching init.
		drawAreaRectF.left = packageScrollX - halfScreenW;
		drawAreaRectF.right = packageScrollX + 1.5f * screenW;
		actualIndecateX = getActualIndecateX();

		invalidate();// 也要画垂直线，而且scroll时的坐标轴也不要因为刷新而消失

		// Rounds the indicator's pixel to the nearest x value; the listener gets null as the point
		// when the first line has no point at that x.
		int x = pxToxValue(actualIndecateX);
		if (onPanListener != null)
			onPanListener.onPaning(x, indicateableDataArray.get(x));

		// Distance from the indicator to that x value's pixel, used by onScrollStoped to snap.
		// Example: 40 px per value, screen 1080, indicateX 100, scroll 25: indicator at 1005,
		// nearest value 1 at 1020, so fixPx is 15.
		fixPx = (int) (xValueToPx(x) - actualIndecateX);
	}

	public void setMinX(int minX) {
		// Not applied until the next addLineData or cleanAllData, which recompute the view width
		// and clear the cache.
		this.minX = minX;
		hasMinXSeted = true;
	}

	public void setMaxX(int maxX) {
		this.maxX = maxX;
		hasMaxXSeted = true;
	}

	private int fixPx = 0;

	@Override
	public void onScrollStoped(final ScrollListenableHorizontalScrollView scrollView) {
		// Posted so the snap scroll runs after the scroll view has finished handling the stop.
		post(new Runnable() {

			@Override
			public void run() {
				scrollView.smoothScrollBy(fixPx, 0);
			}
		});
	}

	public void setYvalueRange(float minY, float maxY) {
		this.maxY = maxY;
		this.minY = minY;
		// Called before the view has a size, viewH is 0 and the scale comes out negative, so the
		// chart stays uninitialised until onSizeChanged recomputes it.
		oneYvalueInPx = (viewH - xLabelTextSize - labelAxisSpace) / (maxY - minY);
		cachedSegments.clear();
		logit("maxY:"+maxY+",minY:"+minY);
	}

	protected float xValueToPx(int xValue) {
		// With the indicator shown, every x is shifted by screenW minus indicateX so minX sits
		// under the indicator at scroll position 0. Example: 38.4 px per value, screen 1080,
		// indicateX 100 puts minX + 1 at 1018.4.
		return showIndicateLine ? (xValue - minX) * oneXvalueInPx + (screenW - indicateX) : (xValue - minX) * oneXvalueInPx;
	}

	protected float yValueToPx(float yValue) {
		// Pixel y grows downward, so minY maps to the top of the label strip and larger values
		// move up.
		return viewH - xLabelTextSize - labelAxisSpace - oneYvalueInPx * (yValue - minY);
	}

	/** 传进来的是实际在view上的相对于x轴的距离值 hasScrollX */
	protected int pxToxValue(float px) {
		// Inverse of xValueToPx, rounded to the nearest whole x value.
		return showIndicateLine ? (int) Math.rint((px - screenW + indicateX) / oneXvalueInPx) + minX : (int) Math.rint(px / oneXvalueInPx)
				+ minX;
	}

	private float pxToyValue(float px) {
		return (viewH - xLabelTextSize - labelAxisSpace - px) / oneYvalueInPx + minY;
	}

	public int dp2px(float dpVal) {
		// Adding 0.5 before truncation rounds a positive result to the nearest pixel.
		return (int) (getResources().getDisplayMetrics().density * dpVal + 0.5f);
	}

	public int sp2px(float val) {
		return (int) (getResources().getDisplayMetrics().scaledDensity * val + 0.5f);
	}

	public interface onPanListener {
		public void onPaning(int indecateXvalue, BBTPoint pointInIndecateX);
	}

	private onPanListener onPanListener;

	/** 取得当前最接近指示线的实际点 */
	public void setOnPanListener(onPanListener listener) {
		onPanListener = listener;
	}

	public Bitmap exportChart() {
		// Bitmap has the full view size, which may be many screens wide.
		Bitmap bmp = Bitmap.createBitmap(viewW, viewH, Bitmap.Config.ARGB_8888);
		float movedLeft = drawAreaRectF.left;
		float movedRight = drawAreaRectF.right;
		// Widens the window to the whole view so every segment and grid line is drawn; the
		// indicator still uses its current position.
		drawAreaRectF.left = -halfScreenW;
		drawAreaRectF.right = viewW;

		Canvas canvas = new Canvas(bmp);
		// draw runs the normal onDraw, and the saved window is restored afterwards so on-screen
		// drawing is not affected.
		draw(canvas);

		drawAreaRectF.left = movedLeft;
		drawAreaRectF.right = movedRight;
		return bmp;
	}

	private void logit(String string) {
		Log.d("test", string);
	}

	/**
	 * Data for one reference line added by addHorizontalLine; a null or empty label draws no label
	 * box.
	 */
	private class HorizontalLine {
		float yValue;
		int color;
		String label;
		int labelColor;
		boolean dashed;

		public HorizontalLine(float yValue, int color, String label, int labelColor, boolean dashed) {
			super();
			this.yValue = yValue;
			this.color = color;
			this.label = label;
			this.labelColor = labelColor;
			this.dashed = dashed;
		}
	}

	public void setXLabelFormater(ValueFormater formater) {
		xValueFormater = formater;
	}

	public void setXLabelSize(int xlabelSize) {
		// Takes sp, unlike the default size, which is in pixels.
		this.xLabelTextSize = sp2px(xlabelSize);
	}

	public interface ValueFormater {
		public String format(int value);
	}

}
