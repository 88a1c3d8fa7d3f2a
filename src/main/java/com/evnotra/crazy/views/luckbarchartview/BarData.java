/*
 * Holds one bar's values, labels, icons and colours, written through public fields or setters.
 * Several setters only forward to another setter, so each such pair writes one and the same field.
 * The selected colours of both x labels come from selectedBarColor, not from fields of their own.
 * data is an untyped payload returned as given by getData and getExtra.
 */
package com.evnotra.crazy.views.luckbarchartview;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A bar of the LuckBarChart: its place (xValue) and height (yValue); the label above it (yLabel,
 * e.g. the rate or the days), the labels under the axis (xLabel and, below it, secondXLabel such as
 * the weekday or the year), an icon above the bar or at its foot, its colours, and the data the
 * screen attaches to it.
 */
public class BarData {

    public int xValue;
    public int yValue;
    public String xLabel = "";
    public String secondXLabel;
    public String yLabel = "";
    public Bitmap image;
    public Bitmap secondImage;
    public boolean imageAboveBar = true;
    public int barColor = Color.parseColor("#FF8CA9");
    public int selectedBarColor = Color.parseColor("#FF668C");
    private int borderColor = Color.TRANSPARENT;
    private int xLabelColor = Color.parseColor("#999999");
    private int secondXLabelColor = Color.parseColor("#999999");
    private int yLabelColor = Color.parseColor("#333333");
    private int yearLineColor = Color.TRANSPARENT;
    private Object data;

    /**
     * Takes yValue first and xValue second, the reverse of the field order; swapping the arguments
     * swaps height and place.
     */
    public BarData(int yValue, int xValue) {
        this.yValue = yValue;
        this.xValue = xValue;
    }

    public void setXLabel(String label) {
        xLabel = label;
    }

    /** The day's label on a luck chart (the same place as setXLabel). */
    public void setTopLabel(String label) {
        setXLabel(label);
    }

    public void setYearLabel(String label) {
        secondXLabel = label;
    }

    /** The second line under a day's bar (the same place as setYearLabel). */
    public void setBottomLabel(String label) {
        setYearLabel(label);
    }

    public boolean hasSecondXLabel() {
        // Null and empty both count as no second label, so callers need not tell them apart.
        return secondXLabel != null && secondXLabel.length() > 0;
    }

    public void setValueLabel(String label) {
        yLabel = label;
    }

    /** A day's rate above its bar (the same place as setValueLabel). */
    public void setRateText(String text) {
        setValueLabel(text);
    }

    public void setBarColor(int color) {
        barColor = color;
    }

    /** The colour of a faded bar (the same as setBarColor). */
    public void setBackgroundColor(int color) {
        setBarColor(color);
    }

    public void setBorderColor(int color) {
        borderColor = color;
    }

    public void setXLabelColor(int color) {
        xLabelColor = color;
    }

    public void setYearLabelColor(int color) {
        secondXLabelColor = color;
    }

    public void setYearLineColor(int color) {
        yearLineColor = color;
    }

    public void setValueLabelColor(int color) {
        yLabelColor = color;
    }

    public int getXLabelColor() {
        return xLabelColor;
    }

    /**
     * Returns selectedBarColor, so a selected bar's x label takes the bar's own selected colour,
     * and changing selectedBarColor changes both.
     */
    public int getSelectedXLabelColor() {
        return selectedBarColor;
    }

    public int getSecondXLabelColor() {
        return secondXLabelColor;
    }

    /**
     * The same colour as the selected bar and its first label.
     */
    public int getSelectedSecondXLabelColor() {
        return selectedBarColor;
    }

    public int getYLabelColor() {
        return yLabelColor;
    }

    /**
     * The one-argument form puts the icon above the bar; secondImage is set only through its
     * public field.
     */
    public void setIcon(Bitmap icon) {
        setIcon(icon, true);
    }

    /**
     * Replaces the icon and its position together, so an icon set earlier at the foot moves above
     * the bar when set again with the one-argument form.
     */
    public void setIcon(Bitmap icon, boolean aboveBar) {
        image = icon;
        imageAboveBar = aboveBar;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    /** The data a luck chart's day carries (the same as setData). */
    public void setExtra(Object extra) {
        setData(extra);
    }

    public Object getExtra() {
        return getData();
    }
}
