/*
 * Builds a popup background Drawable: a rounded, partly transparent black box with a small
 * triangle on its top or bottom edge. Sizes are fixed in dp and converted once with the screen
 * density. The arrow's horizontal position is clamped again on every draw against the current
 * bounds.
 */
package com.evnotra.crazy.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 提示气泡的背景：半透明深色圆角框，带一个小三角
 */
public class DrawableUtil {

    /**
     * @param arrowAtBottom 三角在下边(否则在上边)
     * @param arrowX        三角离左边的距离(dp)
     */
    public static Drawable createPopupBackground(Context context, final boolean arrowAtBottom, int arrowX) {
        final float density = context.getResources().getDisplayMetrics().density;
        // At density 2, arrowX 100 gives an offset of 200 px, an arrow half-width of 12 px and a
        // corner radius of 8 px.
        final float arrowOffset = arrowX * density;
        final float arrowSize = 6 * density;
        final float radius = 4 * density;
        return new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                paint.setColor(Color.parseColor("#CC000000"));
            }

            @Override
            public void draw(Canvas canvas) {
                Rect b = getBounds();
                // The box leaves an arrowSize strip free along the edge that carries the arrow.
                RectF box = new RectF(b.left, b.top + (arrowAtBottom ? 0 : arrowSize), b.right,
                        b.bottom - (arrowAtBottom ? arrowSize : 0));
                canvas.drawRoundRect(box, radius, radius, paint);
                // Clamps the arrow tip so the triangle never overlaps a rounded corner. With the
                // numbers above and bounds 0..150, x may range from 20 to 130, so 200 becomes 130.
                // When the box is too narrow for that range, the lower bound always wins.
                float x = Math.max(box.left + radius + arrowSize, Math.min(b.left + arrowOffset, box.right - radius - arrowSize));
                Path arrow = new Path();
                if (arrowAtBottom) {
                    // The triangle's base lies on the box edge and its tip touches the outer
                    // bound, arrowSize away.
                    arrow.moveTo(x - arrowSize, box.bottom);
                    arrow.lineTo(x, b.bottom);
                    arrow.lineTo(x + arrowSize, box.bottom);
                } else {
                    arrow.moveTo(x - arrowSize, box.top);
                    arrow.lineTo(x, b.top);
                    arrow.lineTo(x + arrowSize, box.top);
                }
                arrow.close();
                canvas.drawPath(arrow, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                // Replaces the paint's alpha, including the alpha taken from the parsed color.
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
