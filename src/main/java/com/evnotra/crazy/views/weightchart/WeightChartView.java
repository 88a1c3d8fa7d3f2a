/*
 * Draws a weight chart over the base chart view. Before the base class paints, it fills a band
 * above the over-weight boundary, a band below the thin-weight boundary, and a band of
 * quadrilaterals between two reference lines. After the base paint, it writes vertical text hints
 * at the left and right edges. Callers supply the boundaries, the two lines and the hint strings
 * through setters, and cleanAllData resets all of them. The band paths are built once and kept in
 * cachedPath until cleanAllData clears them, and the three band steps share bgPaint, each setting
 * its shader or colour before use.
 */
package com.evnotra.crazy.views.weightchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evnotra.crazy.views.bbtchart.BBTChartView;
import com.evnotra.crazy.views.bbtchart.ChartLine;

import java.util.ArrayList;

public class WeightChartView extends BBTChartView {
    private static final int TIPS_SIZE_IN_SP = 14;
    private static final int TIPS_SPACE_IN_SP = 2;
	private static final int PREGN_COLOR = Color.parseColor("#DCEDC8");
	private static final int COLOR_THINWEIGHT_START = Color
			.parseColor("#E1F5FE");
	private static final int COLOR_THINWEIGHT_END = Color.parseColor("#B3E5FC");
	private static final int COLOR_THINWEIGHT_TEXT = Color
			.parseColor("#03A9F4");
	private static final int COLOR_OVERWEIGHT_START = Color
			.parseColor("#FFCC80");
	private static final int COLOR_OVERWEIGHT_END = Color.parseColor("#FFECB3");
	private static final int COLOR_OVERWEIGHT_TEXT = Color
			.parseColor("#FF5722");

	private static final int TEXTSIZE_OVER_THIN_WEIGHT_DEFAULT = 14;
	private static final int TIPS_COLOR = Color.parseColor("#999999");

	private ChartLine lineMax;
	private ChartLine lineMin;

	private int textsizeOverThinWeight;

	/**
	 * 过重、过轻的边界值
	 */
	private float overWeightY = 0; // 当前过重的边界值
	/**
	 * A value of 0 turns off the matching band, which is why cleanAllData resets both to 0.
	 */
	private float thinWeightY = 0; // 当前过轻的边界值

	/**
	 * 标记平台曲线即将超出轴的范围左右两边轴的提示语，比如：本次为您显示最近10次检查结果！往左滑动可查看以前的结果
	 */
	private String rightEdgeTips;
	private String leftEdgeTips;


	private int text_padding_over_thin_weight = 20;
	/**
	 * Filled only while empty, so lines given to setLineMax or setLineMin are drawn only after
	 * cleanAllData has emptied it.
	 */
	private ArrayList<Path> cachedPath; // 当Y轴不变，数据不变时，缓存Path，加速界面刷新

    public WeightChartView(Context context) {
		super(context);
	}

	public WeightChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WeightChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    protected void init() {
        super.init();
        // Converted to pixels once here; the over- and thin-weight labels use it both as text size
        // and to shift the label left by two character widths.
        textsizeOverThinWeight = sp2px(TEXTSIZE_OVER_THIN_WEIGHT_DEFAULT);
        cachedPath = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If the base class lacks its required parameters, only an error message is drawn, with
        // axisPaint.
        if (!isInited()) {
            canvas.drawText("初始化缺少参数!", 10, sp2px(20) + 10, axisPaint);
            return;
        }
        // Order matters: backgrounds painted first lie under whatever the base class draws, and
        // the edge hints painted last stay on top.
        drawWeightBg(canvas);
        super.onDraw(canvas);

        drawEdgeTips(canvas);
    }

	/**
	 * 画背景
	 * 
	 * @param canvas
	 */
	private void drawWeightBg(Canvas canvas) {
		// The standard band is drawn last of the three, so where it overlaps the over- or
		// thin-weight band it covers them.
		drawOverWeight(canvas);
		drawThinWeight(canvas);
		drawPregnWeight(canvas);
	}

	/**
	 * 画区间标准体重范围背景
	 * 
	 * @param canvas
	 */
	private void drawPregnWeight(Canvas canvas) {
		if (lineMax == null || lineMax.points.isEmpty() || lineMin == null
				|| lineMin.points.isEmpty()) {
			return;
		}

		// Segment i joins points i and i+1 of lineMax to the same indices of lineMin, so lineMin
		// needs at least as many points as lineMax; with three max points, two closed quads are
		// cached.
		if (cachedPath.isEmpty()) {
			for (int i = 0; i < lineMax.points.size() - 1; i++) {
				Path p = new Path();
				p.moveTo(xValueToPx(lineMax.points.get(i).x),
						yValueToPx(lineMax.points.get(i).y));
				p.lineTo(xValueToPx(lineMax.points.get(i + 1).x),
						yValueToPx(lineMax.points.get(i + 1).y));
				p.lineTo(xValueToPx(lineMin.points.get(i + 1).x),
						yValueToPx(lineMin.points.get(i + 1).y));
				p.lineTo(xValueToPx(lineMin.points.get(i).x),
						yValueToPx(lineMin.points.get(i).y));
				p.close();

				cachedPath.add(p);
			}
		}
		// Only the colour is set here; both boundary methods clear the shader before this runs, so
		// the fill is flat.
		bgPaint.setColor(PREGN_COLOR);
		for (Path path : cachedPath) {
			canvas.drawPath(path, bgPaint);
		}
	}

	public void setLineMax(ChartLine lineMax) {
		this.lineMax = lineMax;
	}

	public void setLineMin(ChartLine lineMin) {
		this.lineMin = lineMin;
	}

	private void drawThinWeight(Canvas canvas) {
		// Skipped when unset (0) or when the boundary lies below minY, since then none of the band
		// is in range.
		if (thinWeightY == 0 || thinWeightY < minY) {
			return;
		}
		// Clamped to maxY, so a boundary above the axis fills the whole drawing area down to its
		// bottom.
		float start = yValueToPx(Math.min(thinWeightY, maxY));
		// The gradient runs from pixel 0 to start minus bottom, a negative length when start lies
		// above bottom, and MIRROR repeats it across the rectangle.
		LinearGradient g = new LinearGradient(0, 0, 0, start
				- drawAreaRectF.bottom, COLOR_THINWEIGHT_START,
				COLOR_THINWEIGHT_END, Shader.TileMode.MIRROR);
		bgPaint.setShader(g);
		canvas.drawRect(drawAreaRectF.left, start, drawAreaRectF.right,
				drawAreaRectF.bottom, bgPaint);

		bgPaint.setShader(null);
		bgPaint.setColor(COLOR_THINWEIGHT_TEXT);
		bgPaint.setTextSize(textsizeOverThinWeight);
		// The label's x is the right edge less halfScreenW, two text sizes and the padding; its
		// baseline is one text size plus the padding below the band's top.
		canvas.drawText("偏瘦", drawAreaRectF.right - halfScreenW
				- textsizeOverThinWeight * 2 - text_padding_over_thin_weight,
				start + textsizeOverThinWeight + text_padding_over_thin_weight,
				bgPaint);
	}

	/**
	 * 画偏重区域背景
	 * 
	 * @param canvas
	 */
	private void drawOverWeight(Canvas canvas) {
		// Skipped when unset (0) or when the boundary lies above maxY.
		if (overWeightY == 0 || overWeightY > maxY) {
			return;
		}
		// Clamped to minY, so a boundary below the axis fills the drawing area from top to bottom.
		float end = yValueToPx(Math.max(minY, overWeightY));
		LinearGradient g = new LinearGradient(0, 0, 0, end,
				COLOR_OVERWEIGHT_START, COLOR_OVERWEIGHT_END, Shader.TileMode.MIRROR);
		bgPaint.setShader(g);
		canvas.drawRect(drawAreaRectF.left, drawAreaRectF.top,
				drawAreaRectF.right, end, bgPaint);

		bgPaint.setShader(null);
		bgPaint.setColor(COLOR_OVERWEIGHT_TEXT);
		bgPaint.setTextSize(textsizeOverThinWeight);
		// Uses the same x as the thin-weight label, with the baseline set the padding above the
		// band's lower edge.
		canvas.drawText("偏重", drawAreaRectF.right - halfScreenW
				- textsizeOverThinWeight * 2 - text_padding_over_thin_weight,
				end - text_padding_over_thin_weight, bgPaint);
	}

	@Override
	public void cleanAllData() {
		thinWeightY = 0;
		overWeightY = 0;
        lineMax = null;
        lineMin = null;
        // Set to "" rather than null; drawEdgeTips tests with TextUtils.isEmpty, which treats both
        // as empty.
        rightEdgeTips = "";
        leftEdgeTips = "";
		// Clearing the cache makes drawPregnWeight rebuild its paths from whatever lineMax and
		// lineMin hold next.
		cachedPath.clear();
		super.cleanAllData();
	}

	public void setOverWeightY(float overWeightY) {
		this.overWeightY = overWeightY;
	}

	public void setThinWeightY(float thinWeightY) {
		this.thinWeightY = thinWeightY;
	}

	public void setRightEdgeTips(String rightEdgeTips) {
		this.rightEdgeTips = rightEdgeTips;
	}

	public void setLeftEdgeTips(String leftEdgeTips) {
		this.leftEdgeTips = leftEdgeTips;
	}

    private void drawEdgeTips(Canvas canvas) {
        float leftEdge = drawAreaRectF.left;
        // The left hint shows only while the drawing area's left edge is less than halfScreenW;
        // for example, left at 100 px with halfScreenW at 540 draws it.
        if (!TextUtils.isEmpty(leftEdgeTips) && leftEdge < halfScreenW) {
            // 画左边
            float x = dp2px(8);
            // Characters step downward, so starting length steps above centre puts the column just
            // above the middle: four characters with step s sit at centre minus 4s through centre
            // minus s.
            float y = (drawAreaRectF.top + drawAreaRectF.bottom) / 2 - leftEdgeTips.length()
                    * sp2px(TIPS_SIZE_IN_SP + TIPS_SPACE_IN_SP);
            drawSignEdgeTips(y, x, leftEdgeTips, canvas);
        }

        // rightEdge is the pixel of the last x value, not the drawing area's right edge.
        float rightEdge = xValueToPx(maxX);
        if (!TextUtils.isEmpty(rightEdgeTips)
                && drawAreaRectF.right > rightEdge - halfScreenW) {
            // 画右边
            float x = rightEdge + indicateX - dp2px(8) - sp2px(TIPS_SIZE_IN_SP);
            float y = (drawAreaRectF.top + drawAreaRectF.bottom) / 2 - rightEdgeTips.length()
                    * sp2px(TIPS_SIZE_IN_SP + TIPS_SPACE_IN_SP);
            drawSignEdgeTips(y, x, rightEdgeTips, canvas);
        }
    }

    private void drawSignEdgeTips(float y, float x, String signTips,
                                  Canvas canvas) {
        // These settings remain on the shared axisPaint after this method returns.
        axisPaint.setTextAlign(Paint.Align.LEFT);
        axisPaint.setColor(TIPS_COLOR);
        axisPaint.setTextSize(sp2px(TIPS_SIZE_IN_SP));
        int space = sp2px(TIPS_SIZE_IN_SP + TIPS_SPACE_IN_SP);
        int length = signTips.length();
        for (int i = 0; i < length; i++) {
            // Drawing one character per call stacks the string vertically, each one space pixels
            // below the last.
            canvas.drawText("" + signTips.charAt(i), x, y + i * space,
                    axisPaint);
        }
    }
}
