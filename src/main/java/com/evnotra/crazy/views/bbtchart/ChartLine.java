/*
 * The constructors copy the given list, so later adding to or removing from the caller's list
 * leaves the line unchanged, though the BBTPoint objects themselves are shared; x order is not
 * checked here.
 */
package com.evnotra.crazy.views.bbtchart;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * A line of a chart: its points in order of x, its colour, width and dot size (dp), and whether
 * dots are drawn at the points.
 */
public class ChartLine {

    public ArrayList<BBTPoint> points;
    public int color = Color.parseColor("#FF668C");
    public float strokeWidth = 2;
    public float dotRadius = 3;
    public boolean showDots = true;

    public ChartLine(List<BBTPoint> points) {
        this.points = new ArrayList<BBTPoint>(points);
    }

    public ChartLine(List<BBTPoint> points, int color, boolean showDots) {
        this(points);
        this.color = color;
        this.showDots = showDots;
    }
}
