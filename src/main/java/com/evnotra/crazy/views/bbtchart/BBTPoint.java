/*
 * Plain mutable point; the two-argument constructor delegates with iconRes 0, so points built that
 * way carry no icon.
 */
package com.evnotra.crazy.views.bbtchart;

/**
 * A point of a chart line: x is the day index, y the value; iconRes (if not 0) is drawn at the
 * point instead of a dot.
 */
public class BBTPoint {

    public int x;
    public float y;
    public int iconRes;

    public BBTPoint(int x, float y) {
        this(x, y, 0);
    }

    public BBTPoint(int x, float y, int iconRes) {
        this.x = x;
        this.y = y;
        this.iconRes = iconRes;
    }
}
