/*
 * Draws a horizontally scrolling bar chart, with an indicator triangle at the screen centre that
 * the scroll snaps the nearest bar under. setDataList stores the bars, derives yMax, the integer
 * average and the image headroom, and resizes the view to fit the largest x value. A bar's left
 * edge comes from getBarLeft (fixLength + x·(barWidth+barSpace)) and its top from getBarTop, which
 * uses a cached pixels-per-unit ratio. As the parent scrolls, onScroll moves viewPort to the
 * visible range widened by half a screen on each side, reports the bar under the indicator, and
 * stores the offset that onScrollStoped later scrolls by. Selection mode replaces the indicator
 * with a bar chosen by performClick.
 */
package com.evnotra.crazy.views.luckbarchartview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Build.VERSION_CODES;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnotra.crazy.views.bbtchart.ScrollListenableHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class LuckBarChart extends View implements ScrollListenableHorizontalScrollView.HorizontalScrollListener {
    /**
     * 默认条形的宽度
     */
    private static final int BAR_WIDTH_DEFAULT = 48;
    /**
     * 默认条形之间空白的间隙
     */
    private static final int BAR_SPACE_DEFAULT = 2;
    /**
     * 默认x轴／y轴文字的大小
     */
    private static final int LABEL_SIZE_DEFAULT = 14;
    /**
     * 默认坐标轴颜色 (－1
     */
    private static final int AXIS_COLOR_DEFAULT = -1;

    /**
     * 真实数据中y轴的最大值
     */
    private int yMax = 0;
    /**
     * yMax是否由setDataList按数据算出（而非预先设定）
     */
    private boolean yMaxFromData = false;
    /**
     * x轴的高度
     */
    private int xLabelHeight;
    /**
     * y轴预留的高度
     */
    private int yLabelHeight;
    /**
     * 所有条形的数据集合
     */
    private ArrayList<BarData> dataList;
    /**
     * 所有条形的数据集合(供x轴查询数据)
     */
    private SparseArray<BarData> dataSparseArray;
    /**
     * 轴颜色
     */
    private int axisColor = AXIS_COLOR_DEFAULT;

    /**
     * 手机屏幕的宽度
     */
    private int screenWidth;
    /**
     * 控件的高度
     */
    private int mHeight;
    /**
     * 控件的宽度
     */
    private int mWidth;
    /**
     * 条形的宽度
     */
    private int barWidth;
    /**
     * 条形间空隙的宽度
     */
    private int barSpace;
    /**
     * 真实屏幕宽度的一半
     */
    private int halfScreenWidth;
    /**
     * 条形宽度的一半
     */
    private int halfBarWidth;
    /**
     * fixLength是条形整体平移的距离，保证画面展示时条形图处在指示箭头的中心
     */
    private int fixLength;

    /**
     * xLabel的字体大小；
     */
    private int xLabelSize;

    /**
     * yLabel的字体大小；
     */
    private int yLabelSize;
    /**
     * Tallest image drawn above any bar, taken from setDataList. It is reserved in the vertical
     * scale so those images fit under the top edge.
     */
    private int yImageHeight;

    private Paint mPaint;
    private Rect viewPort;//坐标轴或条形所在的区域

    /**
     * y轴每单位代表的像素值
     */
    private double piexPerY = 0;

    /**
     * 是否显示y轴上的额外字
     */
    boolean showYAxis = false;
    /**
     * y轴上显示的颜色
     */
    private int yAxisLabelcolor = Color.parseColor("#333333");
    /**
     * 额外想显示的值
     */
    private SparseArray<String> yAxisLabels = new SparseArray<String>();

    /**
     * 最宽宽的Y轴上的字符
     */
    private String maxWidthYLabel = "";

    /**
     * 第二行xLabel的字体大小；
     */
    private int xLabelSecSize = 0;


    /**
     * 存储数据时候当平移的目标值
     */
    private int discens;

    /**
     * 平均值的颜色
     */
    private int avgLineColor = Color.parseColor("#F46F5A");
    /**
     * 所有条形y值的平均值
     */
    private int avgYvalue;

    /**
     * 是否显示平均值 ,默认不显示
     */
    private boolean showAvgLine = false;
    private OnPanListener onPanListener;
    private PathEffect dashPathEffect;
    private boolean selectable = false;
    private int selectedxValue = 0;
    private OnItemClickListener onItemClickListener;

    public LuckBarChart(Context context) {
        super(context);
        init();
    }

    public LuckBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LuckBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public LuckBarChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Every constructor runs this. At that point mHeight is still 0, so viewPort starts with a
     * zero bottom, which is never read.
     */
    private void init() {
        dataList = new ArrayList<BarData>();
        dataSparseArray = new SparseArray<BarData>();
        barWidth = dip2px(BAR_WIDTH_DEFAULT);
        halfBarWidth = barWidth / 2;
        barSpace = dip2px(BAR_SPACE_DEFAULT);

        // xLabelHeight only grows, so after these two calls it fits the larger of one 14sp line
        // and two 7sp lines.
        setXLabelTextSize(LABEL_SIZE_DEFAULT);
        setXLabelSecTextSize(LABEL_SIZE_DEFAULT / 2);
        setYlabelTextSize(LABEL_SIZE_DEFAULT);

        mPaint = new Paint();
        mPaint.setColor(axisColor);// 画笔颜色
        mPaint.setAntiAlias(true);// 消除锯齿
        mPaint.setStrokeWidth(1);// 画笔粗度
        mPaint.setTextAlign(Align.CENTER);// 文字居中对齐
        mPaint.setStyle(Style.FILL_AND_STROKE);

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 这个属性很重要，充满了算法
        halfScreenWidth = screenWidth / 2;

        // This is the remainder that puts some bar's centre exactly at the screen centre. For
        // example, with halfScreenWidth 540, barWidth 144, halfBarWidth 72 and barSpace 6:
        // (540−72) % 150 = 18, so bar 3 starts at 18+450 = 468 and its centre is 540. It is
        // computed only here from the default sizes; setBarWidth and setBarSpace do not recompute
        // it, while setFixLength replaces it.
        fixLength = (halfScreenWidth - halfBarWidth) % (barWidth + barSpace);
        // The right edge is 1.5 screens, so before any scroll the indicator (right − screenWidth)
        // sits at halfScreenWidth.
        viewPort = new Rect(0, 0, screenWidth + halfScreenWidth, mHeight);

        /*
        * 画虚线
        * */
        dashPathEffect = new DashPathEffect(new float[]{16, 8}, 1);

    }

    /**
     * The argument is in dp and replaces the computed centring offset.
     */
    public void setFixLength(int fixLength) {
        this.fixLength = dip2px(fixLength);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(axisColor);
        int y = mHeight - xLabelHeight;// y轴坐标
        canvas.drawLine(viewPort.left, y, viewPort.right, y, mPaint);
        // 得到指定位置的x的值
        int xValue = selectable ? selectedxValue : getXValueBypiex(getIndecatedValue());
        // 取得数据源
        int size = dataList.size();
        //遍历数据源，在指定的xValue界面画条形，得到xValue和x的换算关系为：x＝fixLength+i*barWidth+i*barSpace
        for (int i = 0; i < size; i++) {
            BarData bdata = dataList.get(i);
            int x = getBarLeft(bdata.xValue);
            //优化：绘制屏幕中展示的条形对象
            if (x < viewPort.left || x > (viewPort.right)) {
                continue;
            }
            boolean drawSel = false;//判断是否应该绘制选中时情况

            if (xValue == bdata.xValue) {
                drawSel = true;
            }
            drawBar(canvas, bdata, drawSel);
        }
        if (!selectable) {
            drawSj(canvas);
        }

        if (showAvgLine) {
            drawAvgLine(canvas);
        }
        if (showYAxis) {
            drawYAxisAndLabel(canvas, y);
        }
        super.onDraw(canvas);
    }

    private void drawAvgLine(Canvas canvas) {

        // avgYvalue is an integer average, so any fraction was already dropped in setDataList.
        int y = getBarTop(avgYvalue);
        mPaint.setColor(avgLineColor);
        mPaint.setPathEffect(dashPathEffect);
        Path path = new Path();
        path.moveTo(viewPort.left, y);
        path.lineTo(viewPort.right, y);

        canvas.drawPath(path, mPaint);

        // mPaint is shared by all drawing, so the dash effect is cleared to keep later lines
        // solid.
        mPaint.setPathEffect(null);
    }

    private void drawYAxisAndLabel(Canvas canvas, int y) {
        // 获取屏幕左边的真实位置
        int viewX = viewPort.right - screenWidth - halfScreenWidth;
        if (TextUtils.isEmpty(maxWidthYLabel)) {
            maxWidthYLabel = String.valueOf(yMax);
        }
        // This is measured with whatever text size the paint last held, so the axis position can
        // shift with the last label drawn.
        float maxWidth = mPaint.measureText(maxWidthYLabel) + viewX;
        float lastTextlength = dip2px(10) + maxWidth;

        mPaint.setColor(Color.WHITE);
        //绘制一个白色块,挡住以前画的线
        canvas.drawRect(viewX, 0, lastTextlength, mHeight, mPaint);

        mPaint.setColor(axisColor);
        canvas.drawLine(lastTextlength, 0, lastTextlength, y, mPaint);

        Align origin = mPaint.getTextAlign();
        mPaint.setTextAlign(Align.RIGHT);
        // 获取数据源
        if (yAxisLabels.size() == 0) {
            for (int i = 0; i < yMax; i += 5) {
                drawYAxisLabel(canvas, lastTextlength, i, String.valueOf(i));
            }
        } else {
            int size = yAxisLabels.size();
            for (int i = 0; i < size; i++) {
                drawYAxisLabel(canvas, lastTextlength, yAxisLabels.keyAt(i), yAxisLabels.valueAt(i));
            }
        }
        mPaint.setTextAlign(origin);
    }

    private void drawYAxisLabel(Canvas canvas, float lastTextlength, int label, String string) {
        int y = getBarTop(label);
        mPaint.setColor(yAxisLabelcolor);
        // The text is right-aligned 3dp left of the axis, and a 2dp tick marks the same height.
        canvas.drawText(string, lastTextlength - dip2px(3), y, mPaint);
        mPaint.setColor(axisColor);
        canvas.drawLine(lastTextlength, y, lastTextlength - dip2px(2), y, mPaint);

    }

    /**
     * 是否在y轴显示显示一些值
     */
    public void setShowYAxis(boolean showYAxis) {
        this.showYAxis = showYAxis;
    }

    /**
     * 添加Y轴一个需要显示的值
     */
    public void addYAxisLabel(int k, String v) {
        this.yAxisLabels.put(k, v);
        // Keeps the label with the most characters as the width sample; on a tie, the earlier one
        // stays.
        maxWidthYLabel = maxWidthYLabel.length() > v.length() ? maxWidthYLabel : v;
    }

    /**
     * 绘制指示位置的三角符号
     */
    private void drawSj(Canvas canvas) {
        // The apex sits 6dp above the axis at the indicator x, and the 12dp-wide base lies on the
        // axis line.
        Path p = new Path();
        p.moveTo(getIndecatedValue(), mHeight - xLabelHeight - dip2px(6));
        p.rLineTo(-dip2px(6), dip2px(6));
        p.rLineTo(dip2px(6 * 2), 0);
        p.close();
        mPaint.setColor(Color.WHITE);
        canvas.drawPath(p, mPaint);
    }

    /**
     * 绘制单个条形
     *
     * @param bdata 条形数据
     * @param isSel 是否选中
     */
    private void drawBar(Canvas canvas, BarData bdata, boolean isSel) {
        int x = getBarLeft(bdata.xValue);
        mPaint.setColor(bdata.getXLabelColor());
        // 绘制下方label
        drawXlabel(canvas, x, bdata, isSel);
        // 绘制圆柱图
        int y = getBarTop(bdata.yValue);
        if (isSel) {
            mPaint.setColor(bdata.selectedBarColor);
        } else {
            mPaint.setColor(bdata.barColor);
        }
        // The bar runs from its scaled top down to the x-axis line.
        canvas.drawRect(x, y, x + barWidth, mHeight - xLabelHeight, mPaint);
        // 画上方labelY的值
        mPaint.setColor(bdata.getYLabelColor());
        mPaint.setTextSize(yLabelSize);
        // Because yLabelHeight is yLabelSize+4dp, this baseline lands 4dp above the bar top.
        canvas.drawText(bdata.yLabel, x + halfBarWidth, y - yLabelHeight + yLabelSize, mPaint);// 经验出来的偏移量
        if (bdata.image != null) {
            if (bdata.imageAboveBar) {
                // The image sits above the value label. The yImageHeight headroom reserved in
                // getpiexPerY keeps the tallest one on screen.
                canvas.drawBitmap(bdata.image, x + halfBarWidth - bdata.image.getWidth() / 2, y - yLabelHeight - yImageHeight, mPaint);
            } else {
                // Otherwise the image is placed inside the bar, 20 px above the axis.
                canvas.drawBitmap(bdata.image, x + halfBarWidth - bdata.image.getWidth() / 2, mHeight - xLabelHeight - bdata.image.getHeight() - 20, mPaint);
            }
        }

        if (bdata.secondImage != null) {
            float x1 = x + halfBarWidth - bdata.secondImage.getWidth() / 2;
            float y1 = mHeight - xLabelHeight - bdata.secondImage.getHeight() - 20;
            if (bdata.image != null) {
                // When both images are at the bar bottom, the second one is stacked 10 px above
                // the first.
                y1 = y1 - (bdata.image.getHeight() + 10);
            }
            canvas.drawBitmap(bdata.secondImage, x1, y1, mPaint);
        }
    }

    private void drawXlabel(Canvas canvas, int x, BarData bdata, boolean isSel) {
        int color;
        if (isSel) {
            color = bdata.getSelectedXLabelColor();
        } else {
            color = bdata.getXLabelColor();
        }
        // 绘制下方x轴的label和相对应的一些值
        if (bdata.hasSecondXLabel()) {
            mPaint.setColor(color);
            mPaint.setTextSize(xLabelSecSize);
            // Each line is centred in half of the label band. For example, with xLabelHeight 66
            // and xLabelSecSize 21: h = (33−21)/2 = 6, so the baselines are at mHeight−39 and
            // mHeight−6. Both lines use the smaller second-line size.
            int h = (xLabelHeight / 2 - xLabelSecSize) / 2;
            // 绘制第一条
            canvas.drawText(bdata.xLabel, x + halfBarWidth, mHeight - xLabelHeight / 2 - h, mPaint);
            // 获取显示的颜色

            int secondLabelColor;
            if (isSel) {
                secondLabelColor = bdata.getSelectedSecondXLabelColor();
            } else {
                secondLabelColor = bdata.getSecondXLabelColor();
            }
            mPaint.setColor(secondLabelColor);
            canvas.drawText(bdata.secondXLabel, x + halfBarWidth, mHeight - h, mPaint);
        } else {
            mPaint.setColor(color);
            mPaint.setTextSize(xLabelSize);
            // The single line is vertically centred in the label band.
            canvas.drawText(bdata.xLabel, x + halfBarWidth, mHeight - (xLabelHeight - xLabelSize) / 2, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);


        if (widthSpecMode == MeasureSpec.EXACTLY) {// match_parent , accurate
            mWidth = widthSpecSize;

        } else {
            // Any non-EXACTLY mode falls back to 400 px.
            mWidth = 400;

        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightSpecSize;
        } else {
            mHeight = 400;
        }
        // The height may have changed, so the cached y scale is dropped and recomputed on the next
        // getBarTop.
        piexPerY = 0;
        setMeasuredDimension(mWidth, mHeight);
    }


    /**
     * The size is in sp. The label band grows to fit it but never shrinks.
     */
    public void setXLabelTextSize(int size) {
        xLabelSize = sp2px(size);
        int h = xLabelSize + dip2px(4);
        if (h > xLabelHeight) {// 设置文本的大小
            xLabelHeight = h;
        }
    }

    public void setXLabelSecTextSize(int size) {
        xLabelSecSize = sp2px(size);
        // Two stacked lines each need the text size plus 4dp.
        int h = (xLabelSecSize + dip2px(4)) * 2;
        if (h > xLabelHeight) {// 设置文本的大小
            xLabelHeight = h;
        }
    }

    public void setYlabelTextSize(int size) {
        yLabelSize = sp2px(size);
        yLabelHeight = yLabelSize + dip2px(4);
    }

    /**
     * 设置坐标轴的颜色
     *
     * @param color 颜色
     */
    public void setAxisColor(int color) {
        this.axisColor = color;
    }

    // 获取指示器的值
    private int getIndecatedValue() {
        // Equals the scroll offset plus half a screen: the visible screen centre in chart
        // coordinates.
        return viewPort.right - screenWidth;
    }

    /**
     * 是否显示平均线
     */
    public void setShowAvgLine(boolean showAvgLine) {
        this.showAvgLine = showAvgLine;
    }

    /**
     * sp转px
     */
    private int sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * y轴最大值
     */
    public void setyMax(int yMax) {
        // A value set here marks yMax as caller-chosen, so setDataList keeps it unless it is 0.
        this.yMax = yMax;
        yMaxFromData = false;
        piexPerY = 0;
    }

    /**
     * 设置两个柱之间的间距
     */
    public void setBarSpace(int barSpace) {
        // The size is in dp and applies from the next draw. The width set by setDataList is not
        // recomputed.
        this.barSpace = dip2px(barSpace);
    }

    /**
     * 设置柱的宽度
     */
    public void setBarWidth(int barWidth) {
        this.barWidth = dip2px(barWidth);
        this.halfBarWidth = this.barWidth / 2;
    }

    /**
     * 设置填充的数据,若未制定，yMax的默认值即是bardate集合的yValue最大值
     *
     * @param barLists barDate的集合
     */
    public void setDataList(List<BarData> barLists) {
        // The bars are copied into this chart's own list. In the sparse array, a duplicate xValue
        // keeps the last bar for lookups, while both bars are still drawn.
        dataList.clear();
        dataSparseArray.clear();
        int size = barLists.size();
        BarData b;
        int ysum = 0;
        int yMax = 0;
        int xMax = 0;
        int yImageHeight = 0;
        for (int i = 0; i < size; i++) {
            b = barLists.get(i);
            dataList.add(b);
            // 根据x轴对单个的值进行排序
            dataSparseArray.put(b.xValue, b);
            yMax = Math.max(yMax, b.yValue);
            xMax = Math.max(xMax, b.xValue);

            if (b.image != null && b.imageAboveBar) {
                yImageHeight = Math.max(yImageHeight, b.image.getHeight());
            }
            ysum += b.yValue;
        }
        // 求出平均值
        avgYvalue = barLists.isEmpty() ? 0 : (ysum / barLists.size());
        // 当此函数没有预先设定yMax，则计算
        if (this.yMax == 0 || yMaxFromData) {
            setyMax(yMax);
            yMaxFromData = true;
        }
        this.yImageHeight = yImageHeight;
        // The width covers the last bar plus a fixLength margin on the right. For example, with
        // fixLength 18, bar 144, space 6 and xMax 9: 18+1350+144+18 = 1530, and never less than
        // the screen width.
        mWidth = getBarLeft(xMax) + barWidth + fixLength;
        if (mWidth < screenWidth) {
            mWidth = screenWidth;
        }
        // Uses FrameLayout params because LuckBarChartView places this chart inside a FrameLayout.
        setLayoutParams(new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        postInvalidate();
    }

    /**
     * 获取条形顶部的y坐标
     */
    private int getBarTop(int e) {
        // For example, with mHeight 600, xLabelHeight 66, yLabelHeight 54, no images and yMax 24,
        // the scale is 480/24 = 20, so value 10 gives a top of 600−200−66 = 334.
        return mHeight - (int) (getpiexPerY() * e) - xLabelHeight;
    }

    // 由坐标取得x
    private int getXValueBypiex(int dis) {
        // A pixel inside a bar or in the gap after it maps to that bar's index; with fixLength 18
        // and a 150 px step, 540 gives 3. Java truncates toward zero, so up to 149 px left of
        // fixLength also gives 0.
        return (dis - fixLength) / (barWidth + barSpace);
    }

    /**
     * 获取每yLabel代表多少piex
     */
    private double getpiexPerY() {
        // Cached until the height or yMax changes, which resets it to 0. A
        // yMax of 0 gives infinity.
        if (piexPerY == 0) {// 缓存以下，前提是y值最大值不变
            piexPerY = (mHeight - xLabelHeight - yLabelHeight - yImageHeight) / (yMax * 1.0);
        }
        return piexPerY;
    }

    /**
     * 获取左边距
     */
    private int getBarLeft(int x) {
        return fixLength + barWidth * x + barSpace * x;
    }

    @Override
    public void onScroll(ScrollListenableHorizontalScrollView view, int scrollx) {
        // The visible range is widened by half a screen each side, and the left edge is clamped at
        // 0.
        viewPort.left = (scrollx - halfScreenWidth > 0) ? scrollx - halfScreenWidth : 0;
        viewPort.right = screenWidth + scrollx + halfScreenWidth;
        invalidate();
        int indecatedValue = getIndecatedValue();

        int xValueBypiex = getXValueBypiex(indecatedValue);
        if (onPanListener != null) {
            // onPan receives null when no bar has that xValue.
            onPanListener.onPan(dataSparseArray.get(xValueBypiex));
        }
        /** 计算出拖动平移的距离 */
        discens = getBarLeft(xValueBypiex) + halfBarWidth - indecatedValue;
    }

    @Override
    public void onScrollStoped(final ScrollListenableHorizontalScrollView view) {
        if (!selectable) {
            //  滑动结束后平移
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // discens is read when the Runnable runs, 100 ms later, so later scrolls in
                    // between change the amount. The snap scroll itself calls onScroll again,
                    // which drives discens toward 0.
                    view.smoothScrollBy(discens, 0);
                }
            }, 100);
        }
    }


    /**
     * 滑动到指定位置
     *
     * @param scrollView
     * @param xValue     指定位置(为数据的x值)
     * @param animate    是否有动画
     */
    public void panTo(ScrollListenableHorizontalScrollView scrollView, int xValue, boolean animate) {
        // Scroll needed to centre the bar, capped at mWidth minus half a screen. It is applied
        // as an absolute scroll position.
        int to = getBarLeft(xValue) + halfBarWidth - halfScreenWidth;
        if (to > mWidth - halfScreenWidth) {
            to = mWidth - halfScreenWidth;
        }
        if (animate) {// 有动画
            scrollView.smoothScrollTo(to, 0);
        } else {
            scrollView.scrollTo(to, 0);
        }
    }

    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int getBarCountPerScreen() {
        // Integer division counts only whole bar-plus-gap slots.
        return screenWidth / (barWidth + barSpace);
    }

    public void setSelectAble(boolean selectAble) {
        this.selectable = selectAble;
    }

    public void setSelectedxValue(int selectedxValue) {
        this.selectedxValue = selectedxValue;
    }

    public void performClick(float x, float y) {
        // viewPort.right − 1.5 screens is the scroll offset, so this turns a tap x in the scroll
        // view into a chart x.
        int x1 = (int) (viewPort.right - screenWidth - halfScreenWidth + x);
        int xValueBypiex = getXValueBypiex(x1);
        BarData data = dataSparseArray.get(xValueBypiex);
        if (onItemClickListener != null && data != null) {
            int barTop = getBarTop(data.yValue);
            // Screen y grows downward, so only taps on or below the bar's top select it. A tap in
            // the gap after a bar maps to that bar.
            if (barTop <= y) {
                selectedxValue = xValueBypiex;
                postInvalidate();
                onItemClickListener.onItemClick(data);
            }
        }
    }

    public void setOnPanListener(OnPanListener onPanListener) {
        this.onPanListener = onPanListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BarData barData);
    }

    public interface OnPanListener {
        void onPan(BarData bdata);
    }
}
