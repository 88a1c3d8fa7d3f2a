/*
 * Holds the settings for one segment of the range indicator strip: its label, value bounds and
 * colors, plus the value shown in the bubble when the segment is the marked one. The view reads
 * these fields through the getters on each draw, so a change shows at the next redraw.
 */
package com.evnotra.crazy.views.rangeindicatorview;

import android.graphics.Color;

import com.evnotra.crazy.entity.JsonTag;

public class RangeBarData implements JsonTag {
    /**
     * Public preset fills that a caller can pass to setBarBackgroundColor for low, normal and high
     * segments.
     */
    public static final int BAR_COLOR_LOW = Color.parseColor("#4FC3F7");
    public static final int BAR_COLOR_NORMAL = Color.parseColor("#69E069");
    public static final int BAR_COLOR_HIGH = Color.parseColor("#FF738A");

    private static final int X_LABEL_COLOR_DEFAULT = Color.parseColor("#666666");
    private static final int BAR_BACKGROUND_COLOR_DEFAULT = Color.parseColor("#DCDCDC");
    private static final int INDICATOR_VALUE_COLOR_DEFAULT = Color.parseColor("#FFFFFF");

    private String xLabel;//bar的标签

    private int xLabelColor = X_LABEL_COLOR_DEFAULT;//bar标签的颜色

    /**
     * The view puts the marker at the fraction (indicatorValue - rangeMin) / (rangeMax - rangeMin)
     * of the bar width. It prints rangeMax at the bar's right edge, except on the last bar.
     */
    private float rangeMax;//值域之最大值

    private float rangeMin;//值域之最小值

    private boolean isIndicator = false;//是否是指示器

    /**
     * Also fills the indicator's triangle and bubble, so both match the bar.
     */
    private int barBackgroundColor = BAR_BACKGROUND_COLOR_DEFAULT;//bar的背景颜色

    private float indicatorValue;//当前指示值

    private int indicatorValueColor = INDICATOR_VALUE_COLOR_DEFAULT;//当前指示值颜色

    public RangeBarData() {
        // Starts with an empty label, so the view has a string to draw even when no label is set.
        xLabel = "";
    }

    public float getRangeMin() {
        return rangeMin;
    }

    public void setRangeMin(float rangeMin) {
        this.rangeMin = rangeMin;
    }

    public float getRangeMax() {
        return rangeMax;
    }

    public void setRangeMax(float rangeMax) {
        this.rangeMax = rangeMax;
    }

    public String getxLabel() {
        return xLabel;
    }

    public void setxLabel(String xLabel) {
        this.xLabel = xLabel;
    }

    public int getxLabelColor() {
        return xLabelColor;
    }

    public void setxLabelColor(int xLabelColor) {
        this.xLabelColor = xLabelColor;
    }

    public boolean isIndicator() {
        return isIndicator;
    }

    public void setIsIndicator(boolean isIndicator) {
        this.isIndicator = isIndicator;
    }

    public int getBarBackgroundColor() {
        return barBackgroundColor;
    }

    public void setBarBackgroundColor(int barBackgroundColor) {
        this.barBackgroundColor = barBackgroundColor;
    }

    public float getIndicatorValue() {
        return indicatorValue;
    }

    public void setIndicatorValue(float indicatorValue) {
        this.indicatorValue = indicatorValue;
    }

    public int getIndicatorValueColor() {
        return indicatorValueColor;
    }

    public void setIndicatorValueColor(int indicatorValueColor) {
        this.indicatorValueColor = indicatorValueColor;
    }
}
