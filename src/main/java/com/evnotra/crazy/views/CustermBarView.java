/*
 * Draws a row of equal-width columns from a list filled by addInVisiableValue and addValues;
 * invisible entries still take a column but draw nothing. Each visible column stacks, from top to
 * bottom, its top caption, an optional heart, the bar with its value above and its label inside,
 * and its bottom caption. Every position is a multiple of one text line height.
 */
package com.evnotra.crazy.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

/**
 * 好孕率柱状图: one column per day, a bar as high as the day's chance (percent) in the column's
 * colour with its level label, the date above and the weekday below; a heart marks a suggested
 * day. Invisible columns only take room (to centre a single day).
 */
class CustermBarView extends View {

    /**
     * The value that fills the whole bar height; higher values are clamped to it.
     */
    private static final int MAX_VALUE = 40;

    private static class Bar {
        boolean visible;
        int value;
        boolean showValue;
        int color;
        boolean suggested;
        String topCaption;
        String bottomCaption;
        String label;
    }

    private final ArrayList<Bar> bars = new ArrayList<Bar>();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    CustermBarView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(11));
        textPaint.setColor(Color.parseColor("#666666"));
    }

    /**
     * Unlike addValues, this does not invalidate, so the column appears only with the next redraw.
     */
    void addInVisiableValue() {
        bars.add(new Bar());
    }

    void addValues(int value, boolean showValue, int color, int isSuggestedDay, String topCaption,
                   String bottomCaption, String label) {
        Bar bar = new Bar();
        bar.visible = true;
        bar.value = value;
        bar.showValue = showValue;
        bar.color = color;
        // Only 1 marks a suggested day; any other number does not.
        bar.suggested = isSuggestedDay == 1;
        bar.topCaption = topCaption;
        bar.bottomCaption = bottomCaption;
        bar.label = label;
        bars.add(bar);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bars.isEmpty()) {
            return;
        }
        float columnWidth = (float) getWidth() / bars.size();
        float lineHeight = textPaint.getTextSize() * 1.4f;
        // Three text lines above the bars hold the top caption, the heart and the value label; one
        // and a half lines below hold the bottom caption.
        float barTop = lineHeight * 3;
        float barBottom = getHeight() - lineHeight * 1.5f;
        float barHeight = Math.max(0, barBottom - barTop);
        for (int i = 0; i < bars.size(); i++) {
            Bar bar = bars.get(i);
            if (!bar.visible) {
                continue;
            }
            float cx = columnWidth * (i + 0.5f);
            // The paint colour is reset for each column because the heart, the label and the
            // bottom caption change it.
            textPaint.setColor(Color.parseColor("#666666"));
            canvas.drawText(bar.topCaption, cx, lineHeight, textPaint);
            // Scales the value into 1 to 40 parts of 40: with a 200-pixel bar area, 20 gives 100,
            // 55 gives 200, and 0 still gives 5, so a zero day shows a sliver.
            float h = barHeight * Math.min(MAX_VALUE, Math.max(1, bar.value)) / MAX_VALUE;
            float top = barBottom - h;
            barPaint.setColor(bar.color);
            // The bar fills the middle 60% of its column.
            canvas.drawRect(cx - columnWidth * 0.3f, top, cx + columnWidth * 0.3f, barBottom, barPaint);
            if (bar.showValue) {
                canvas.drawText(bar.value + "%", cx, top - lineHeight * 0.3f, textPaint);
            }
            if (bar.suggested) {
                textPaint.setColor(Color.parseColor("#FF668C"));
                canvas.drawText("♥", cx, lineHeight * 2, textPaint);
            }
            if (bar.label != null && bar.label.length() > 0) {
                textPaint.setColor(Color.WHITE);
                canvas.drawText(bar.label, cx, barBottom - lineHeight * 0.4f, textPaint);
            }
            textPaint.setColor(Color.parseColor("#999999"));
            canvas.drawText(bar.bottomCaption, cx, getHeight() - lineHeight * 0.4f, textPaint);
        }
    }

    private float sp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
