/*
 * Draws a horizontally scrollable bar chart of daily counts from a FetalMovementChartData, with a
 * shaded band, a grid, labels under each bar and a dashed line above the selected bar. setConfig
 * copies the config's display points into bars and sets their x positions. onSizeChanged then sets
 * the baseline, computes bar heights in layoutBars and starts a 0-to-1 animation that grows the
 * bars. A drag shifts every bar's start x, while a tap selects the hit bar, slides it toward
 * screen centre and then opens a dialog with that day's count. config must be set before the first
 * measure, because onMeasure and onSizeChanged read it without a null check.
 */
package com.evnotra.babytracker.views.chart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.evnotra.babytracker.base.BaseActivity;
import com.evnotra.babytracker.ui.dialog.FetalMovementDialog;
import com.evnotra.babytracker.utils.CommonUtils;
import com.evnotra.lib.utilandview.helper.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class FetalMovementChartView extends View {
	private Paint gridPaint, textPaint, bandPaint,selectionPaint;
	private float topY;
	/**
	 * Growth factor from 0 to 1 applied to bar heights by the entry animation. The selection line
	 * is drawn, and drags are accepted, only when it equals 1.
	 */
	private float scale = 1f;
	/**
	 * lastAnimValue holds the scroll animator's previous value, so each frame moves the bars by
	 * the difference only. It is reset to 0 when a scroll ends, and while it is nonzero
	 * scrollToBar ignores new requests.
	 */
	private float animValue, lastAnimValue;
	private Interpolator interpolator = new DecelerateInterpolator();
	private int viewWidth;
	/**
	 * Holds the same point objects the config returned, and their start PointF values are moved in
	 * place to scroll.
	 */
	private List<FetalMovementChartData.FetalMovementPoint> bars = new ArrayList<>();
	private FetalMovementChartData config;
	private int touchSlop;
	private float touchStartX;
	private boolean isDragging;
	private ValueAnimator entryAnimator;


	public FetalMovementChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	private void initPaints(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		textPaint = new Paint(1);
		textPaint.setTextAlign(Paint.Align.CENTER);
		gridPaint = new Paint(1);
		gridPaint.setStrokeWidth(1f);
		gridPaint.setStyle(Paint.Style.STROKE);
		bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectionPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
		selectionPaint.setAntiAlias(true);
		selectionPaint.setStyle(Paint.Style.STROKE);
		selectionPaint.setStrokeWidth(1f);
		// Dash pattern of 20 px drawn, then 15 px gap, repeated.
		DashPathEffect mEffects = new DashPathEffect(new float[]{20,15,20,15},0);
		selectionPaint.setPathEffect(mEffects);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		int height;


		// Height of a full-scale bar plus 40dp for the labels below it: for example, spacing 60,
		// unitHeight 50 and unitCount 10 give 300 px plus 40dp.
		height = (int) Math.ceil(config.getPointSpacing() * config.getUnitHeight() * 1.0f / config.getUnitCount())
				+ DisplayUtils.dpToPx(40f);

		// The computed height is used only when the height mode is AT_MOST. With AT_MOST on width
		// alone, the given height is kept, and in other cases the size from super.onMeasure
		// stands.
		if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSpecSize, height);
		} else if (widthSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSpecSize, heightSpecSize);
		} else if (heightSpecMode == MeasureSpec.AT_MOST) {
			setMeasuredDimension(widthSpecSize, height);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// topY is the baseline that every bar's start.y is set to. layoutBars needs it above 0, so
		// heights are computed here.
		topY = config.getUnitSpan();
		if (bars.size() > 0) {
			layoutBars();
		}
		// Set after layout, so setConfig can use viewWidth != 0 to tell that a size is already
		// known.
		viewWidth = w;
		if (bars.size() > 0) {
			// Every size change replays the grow animation from 0.
			startScaleAnimation();
		}
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Band first, then grid, then bars, so the bars cover the other two.
		drawBand(canvas);
		drawGrid(canvas);
		drawBars(canvas);
	}

	/**
	 * 绘制正常活跃高亮线
	 * @param canvas
	 */
	private void drawBand(Canvas canvas) {
		if (bars.isEmpty()) return;
		bandPaint.setColor(config.getHighlightColor());
		// The band reaches from 0 to one spacing minus half a bar past the last bar's right edge.
		// Its top and bottom sit paddingTop and paddingBottom units above the first bar's bottom,
		// at pointSpacing/unitCount px per unit: for example, 60/10 = 6 px, so paddingBottom 30 is
		// 180 px up.
		float point = bars.get(0).getBounds().bottom;
		float end=bars.get(bars.size() - 1).getBounds().right + (config.getPointSpacing() - config.getBarWidth() / 2f);
		canvas.drawRect(
				0,
				point- (config.getPointSpacing() * config.getPaddingBottom() / config.getUnitCount()),
				end,
				point - (config.getPointSpacing() * config.getPaddingTop() / config.getUnitCount()),
				bandPaint);
	}

	/**
	 * 绘制表格
	 * @param canvas
	 */
	protected void drawGrid(Canvas canvas) {
		if (bars.isEmpty()) return;
		// 画底部网格
		gridPaint.setColor(config.getGridColor());
		float stopX = bars.get(bars.size() - 1).getBounds().right + (config.getPointSpacing() - config.getBarWidth() / 2f);
		float stopY;
		stopY = bars.get(0).getBounds().bottom;
		// 画其他网格
		int xBase = (int) stopY;
		int yBase = (int) stopX;
		// Each pass draws one horizontal and one vertical line, then steps both up and left by
		// pointSpacing. For example, stopX 600 with spacing 60 gives 10 lines of each.
		for (int i = 0; i < stopX / config.getPointSpacing(); i++) {
			canvas.drawLine(0, xBase, stopX, xBase, gridPaint);
			canvas.drawLine(yBase, 0, yBase, stopY, gridPaint);
			xBase -= config.getPointSpacing();
			yBase -= config.getPointSpacing();
		}

	}

	/**
	 * 绘制胎动次数图
	 * @param canvas
	 */
	private void drawBars(Canvas canvas) {
		for (int i = 0, size = bars.size(); i < size; i++) {
			FetalMovementChartData.FetalMovementPoint point = bars.get(i);
			// Top-left and top-right corners are rounded by 10dp, and the bottom corners stay
			// square.
			float[] outerR = new float[]{DisplayUtils.dpToPx(10f), DisplayUtils.dpToPx(10f), DisplayUtils.dpToPx(10f),
					DisplayUtils.dpToPx(10f),0, 0, 0, 0};
			ShapeDrawable mDrawables = new ShapeDrawable(new RoundRectShape(outerR, null, null));
			// 绘制Bar
			if (TextUtils.isEmpty(getWarningText(i))) {
				//正常次数柱状条
				if (i != config.getSelectedIndex()) {
					// A bar with warning text always takes the dot colour, even when it is
					// selected. Otherwise the selected bar takes the line colour and the others
					// take the fill colour.
					mDrawables.getPaint().setColor(config.getFillColor());
				} else {
					mDrawables.getPaint().setColor(config.getLineColor());
				}
			} else {
				//异常次数柱状条
				mDrawables.getPaint().setColor(config.getDotColor());
			}
			// The drawn bar rises from the bounds bottom by height times scale, so a 120 px bar
			// shows as 60 px at scale 0.5.
			mDrawables.setBounds((int) point.getBounds().left,
					(int)(point.getBounds().bottom - point.getHeight() * scale),
					(int) point.getBounds().right,
					(int)point.getBounds().bottom);
			mDrawables.draw(canvas);
			// 绘制底部文字
			textPaint.setColor(config.getTextColor());
			textPaint.setTextSize(config.getLabelWidth());
			PointF start = point.getTopCenter();
			// Labels sit below the baseline, at topY plus labelHeight plus labelWidth, and
			// labelWidth also serves as the text size.
			canvas.drawText(point.getLabel(), start.x, topY + config.getLabelHeight() + config.getLabelWidth(), textPaint);

		}
		//绘制选择线段
		if (config.getSelectedIndex() != -1 && scale == 1) {
			// Only after the grow animation has finished and while a bar is selected.
			drawSelectionLine(canvas);
		}

	}

	/**
	 * 绘制点击的点的静止选择线
	 * @param canvas
	 */
	private void drawSelectionLine(Canvas canvas) {
		FetalMovementChartData.FetalMovementPoint point = bars.get(config.getSelectedIndex());
		// Bars with a zero count get no selection line.
		if (point.getValue() > 0) {
			PointF start = point.getTopCenter();
			//在绘制之前,设置样式
			selectionPaint.setColor(config.getBarColor());
			Path path=new Path();
			//初始化画笔的起始位置
			path.moveTo(start.x,point.getBounds().top);
			// The dashed line runs from the bar top up to the top of the view.
			path.lineTo(start.x,0);
			canvas.drawPath(path, selectionPaint);
		}
	}

    /**
     * 清除选中线条
     */
	public void clearSelection() {
		if (this.config != null) {
			// -1 means no selection, the same value hitTestBar returns on a miss.
			this.config.setSelectedIndex(-1);
			invalidate();
		}
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Events are consumed even when there are no bars.
		if (bars.size() > 0) {
			int action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					touchStartX = event.getX();
					break;
				case MotionEvent.ACTION_UP:
					// A tap that is not a drag selects the hit bar. A miss stores -1, which clears
					// the selection, and scrollToBar then only redraws.
					if (!isDragging) {
						float x = event.getX();
						float y = event.getY();
						int n = hitTestBar(new PointF(x, y));
						config.setSelectedIndex(n);
						scrollToBar(n);
					}
					isDragging = false;
					break;
				case MotionEvent.ACTION_MOVE:
					// Moves are swallowed while bars are still growing.
					if (scale != 1) {
						return true;
					}
					float x = event.getX();
					float diffX = x - touchStartX;
					// Smaller moves return without updating touchStartX, so they add up until the
					// slop is passed. After that, touchStartX follows the finger, so each later
					// diffX is only the latest step.
					if (Math.abs(diffX) > touchSlop) {
						isDragging = true;
						touchStartX = x;
					} else {
						return true;
					}
					FetalMovementChartData.FetalMovementPoint startPoint = bars.get(0);
					// Rejects the whole step if the first bar would move right past its rest
					// position, which is lineOffset for index 0.
					if (startPoint.getStart().x + diffX > config.getLineOffset()) {
						return true;
					}
					FetalMovementChartData.FetalMovementPoint endPoint = bars.get(bars.size() - 1);
					// Rejects the whole step if the last bar's right end plus lineOffset would
					// come inside the view width.
					if (endPoint.getStart().x + config.getBarWidth() + config.getLineOffset() + diffX < viewWidth) {
						return true;
					}
					for (int i = 0; i < bars.size(); i++) {
						PointF PointF = this.bars.get(i).getStart();
						PointF.x = PointF.x + diffX;
					}
					// Any drag clears the selection.
					config.setSelectedIndex(-1);
					invalidate();
					break;
			}
		}
		//当前事件已经处理完毕
		return true;
	}

    /**
     * 自动滚动线条至中央
     */
	private void scrollToBar(final int index) {
		if (index >= 0) {
			final FetalMovementChartData.FetalMovementPoint point = bars.get(index);
			PointF draggedBar = point.getStart();
			float screenWidth = DisplayUtils.getScreenWidth() / 2f;
			// Offset that puts the bar's centre at half the screen width. For example, screen 1080
			// gives 540, and a bar at x 700 with width 40 gives 540 - 700 - 20 = -180.
			final float destX = screenWidth - draggedBar.x - config.getBarWidth() / 2f;
			// A scroll is already running, so this request is dropped before the redraw.
			if (0 != lastAnimValue) {
				return;
			}
			int durationRate = 100;
			int duration =
					Math.abs(destX) > config.getPointSpacing() * 4 ? 0 : (int) (durationRate * Math.abs(destX) / config.getPointSpacing());
			ValueAnimator animator = ValueAnimator.ofFloat(0f, destX).setDuration(duration);
			animator.addUpdateListener((FetalMovementChartView.this::onScrollUpdate));
			animator.addListener(new ValueAnimator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The dialog opens only for a bar with a positive count that is still selected
					// when the scroll ends.
					if (point.getValue() > 0) {
						//显示次数弹窗
						if (config.getSelectedIndex() >= 0) {
							FetalMovementDialog dialog = new FetalMovementDialog();
							dialog.setContent(getWarningText(index));
							dialog.setDayAndTimes(CommonUtils.formatPregnancyAge(getContext(), point.getDay()) + "\r\n" + point.getValue() + "次");
							BaseActivity activity = (BaseActivity) getContext();
							// The getContext() cast requires this view to live in a BaseActivity.
							// The dialog is skipped once the activity is finishing or its state is
							// saved, since a fragment commit after that point throws.
							if (activity != null && !activity.isFinishing() && !activity.getSupportFragmentManager().isStateSaved()) {
								try {
									CommonUtils.showDialogFragment(activity, dialog, "FetalMovementDialog");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					}
					// Lets the next scrollToBar run.
					lastAnimValue = 0;

				}

				@Override
				public void onAnimationCancel(Animator animation) {

				}

				@Override
				public void onAnimationRepeat(Animator animation) {

				}
			});
			animator.start();
		}
		invalidate();
	}

	private void onScrollUpdate(ValueAnimator animator) {
		animValue = (float) animator.getAnimatedValue();
		for (int i = 0; i < bars.size(); i++) {
			PointF PointF = this.bars.get(i).getStart();
			// Moves by the change since the last frame. For example, values 0, 50 and 120 move the
			// bars by 50 and then 70, adding up to destX.
			PointF.x = PointF.x + animValue - lastAnimValue;
		}
		lastAnimValue = animValue;
		invalidate();
	}

	private int hitTestBar(PointF point) {
		for (int i = 0; i < bars.size(); i++) {
			FetalMovementChartData.FetalMovementPoint barData = bars.get(i);
			PointF PointF = barData.getStart();
			// Bars run left to right, so once a bar starts right of the tap, no later bar can
			// match.
			if (PointF.x > point.x) {
				return -1;
			}
			// start.y is the baseline, and the bar spans upward by its full height, whatever the
			// current scale.
			if (PointF.x <= point.x && PointF.x + barData.getWidth() > point.x
					&& PointF.y > point.y && PointF.y - barData.getHeight() < point.y) {
				return i;
			}
		}
		return -1;
	}

    /**
     * 启动动画
     */
    private void startScaleAnimation() {
        // Built once and reused; start() replays it from 0.
        if (entryAnimator == null) {
            final long duration = 1600;
            entryAnimator = ValueAnimator
                    .ofFloat(0, 1)
                    .setDuration(duration);
            entryAnimator.addUpdateListener(FetalMovementChartView.this::onScaleUpdate);
            entryAnimator.setInterpolator(interpolator);
        }
        entryAnimator.start();
    }

    /**
     * 启动动画进度更新
     * @param animation
     */
    private void onScaleUpdate(ValueAnimator animation) {
        scale = (float) animation.getAnimatedValue();
        postInvalidate();
    }


    /**
     * 创建图表矩形
     */
    private void layoutBars() {
        if (topY > 0) {
            // Pixels per count. Counts above unitHeight are capped: for example, 6 px per unit
            // with unitHeight 50 gives 300 px for a value of 70.
            float unit = config.getPointSpacing() * 1f / config.getUnitCount();
            for (int i = 0; i < bars.size(); i++) {
                FetalMovementChartData.FetalMovementPoint point = bars.get(i);
                if (point.getValue() > config.getUnitHeight()) {
                    point.setHeight((int) (config.getUnitHeight() * unit));
                } else {
                    point.setHeight((int) (point.getValue() * unit));
                }
                point.setWidth(config.getBarWidth());
                PointF start = point.getStart();
                // Bar i starts at barWidth*i + lineOffset*(i+1), so width 40 and offset 20 give
                // 20, 80 and 140. Any drag scroll is lost here.
                start.x = config.getBarWidth() * i + config.getLineOffset() * (i + 1);
                start.y = topY;
            }
        }
    }

    /**
     * 获取文字提示
     * @param index
     * @return 提示文字
     */
	private String getWarningText(int index) {
		//当前胎动次数
		int curValue=0;
		//前一日胎动次数
		int preValue = 0;
		// The first bar keeps preValue at 0.
		if (index > 0) {
			preValue = bars.get(index - 1).getValue();
		}
		FetalMovementChartData.FetalMovementPoint point = bars.get(index);
		int value = point.getValue();
		curValue=value;
		// A zero count never warns and is drawn in the normal colour.
		if (value == 0) {
			return "";
		}
		//判断与前一天的胎动次数日比较
		float v = (preValue - value) * 1.0f / preValue;
		if (v > 0.5f) {
			return	"异常 。胎动减少50%，\r\n应密切观察、就医检查等";
		}
		// Checked in order: the point's own flag, then counts of 10 to 20 inclusive, then counts
		// under 10. A count above 20 with no earlier trigger gets no text.
		if (point.isWarning()) {
			return "可能胎动异常，应密\r\n切观察、就医检查等";
		}
		if (curValue >= 10 && curValue <= 20) {
			return "注意。可能胎动异常，应\r\n密切观察、就医检查等";
		}
		if (curValue < 10) {
			return "胎动异常、胎儿有缺氧\r\n可能，建议就医检查";
		}

		return "";
	}

    /**
     * 设置配置图表
     * @param gridData
     */
	public void setConfig(FetalMovementChartData gridData) {
		bars.clear();
        config = gridData;
		List<FetalMovementChartData.FetalMovementPoint> data = gridData.getDisplayPoints();
		for (int i = 0; i < data.size(); i++) {
			FetalMovementChartData.FetalMovementPoint point = data.get(i);
			point.setWidth(gridData.getBarWidth());
			PointF pointF = point.getStart();
			pointF.x = gridData.getBarWidth() * i + gridData.getLineOffset() * (i + 1);
			bars.add(point);
		}
        // Before the first layout viewWidth is 0, and onSizeChanged does the layout later.
        if (viewWidth != 0) {
            layoutBars();
            postInvalidate();
        }


		// Selects the latest bar with a positive count. Index 0 is never chosen here, and if no
		// bar qualifies the config's existing index stays.
		for (int i = bars.size() - 1; i > 0; i--) {
			FetalMovementChartData.FetalMovementPoint point = bars.get(i);
			if (point.getValue() > 0) {
                gridData.setSelectedIndex(i);
				break;
			}
		}
		// Posted so the scroll runs after pending layout.
		post(() -> FetalMovementChartView.this.applyConfig(gridData));
	}

	private void applyConfig(FetalMovementChartData gridData) {
		//滚动至选中的柱状条
		scrollToBar(gridData.getSelectedIndex());
	}

	/**
	 * 重新加载卡片数据
	 */
	public void refresh() {
		if (config != null) {
			// Reloads the data and rebuilds the bars, their positions and the selection.
			config.loadData();
			setConfig(config);
		}
	}
}
