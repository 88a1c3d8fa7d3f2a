/*
 * Package-private value that copies the coordinates out of two PointF objects, so later changes to
 * those points do not move the segment.
 */
package com.evnotra.crazy.views.bbtchart;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A piece of a drawn line between two points (in pixels), with the icons of its ends.
 */
class LineSegment {

    float startX;
    float startY;
    float endX;
    float endY;
    int startIconRes;
    int endIconRes;

    LineSegment(PointF start, PointF end, int startIconRes, int endIconRes) {
        this.startX = start.x;
        this.startY = start.y;
        this.endX = end.x;
        this.endY = end.y;
        this.startIconRes = startIconRes;
        this.endIconRes = endIconRes;
    }

    /**
     * Builds a new box on each call, taking min and max per axis so it is right whichever way the
     * segment runs; a horizontal segment gives a zero-height box.
     */
    RectF getBounds() {
        return new RectF(Math.min(startX, endX), Math.min(startY, endY), Math.max(startX, endX),
                Math.max(startY, endY));
    }
}
